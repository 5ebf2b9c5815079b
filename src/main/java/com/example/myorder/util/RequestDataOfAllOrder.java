/*
 * Wraps three Volley GET requests for order and user data, each added to the shared queue from
 * MyApplication.getHttpQueues() and reported through a callback. getBuyerOrder passes the raw body
 * to getOrderCallBack. getSellerInfo parses a body containing "data" into UserRoot with Gson.
 * deleteOrder counts a body containing "成功" as success. Every method returns at once, and its
 * callback fires later when Volley delivers the reply.
 */
package com.example.myorder.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.myorder.UserRoot;
import com.example.virtualaccount.MyApplication;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

public class RequestDataOfAllOrder {

    /**
     * Used by getBuyerOrder: onSuccess gets the unparsed body, and onFailure gets one fixed
     * message whatever the error was.
     */
    public  interface getOrderCallBack{
    public void onSuccess(String response);
        public void onFailure(String message);

    }
    /**
     * Sends a GET and passes the raw body to onSuccess. A failed request (network or server
     * error) calls onFailure with a message to show.
     */
    public static void getBuyerOrder(String url,final getOrderCallBack callBack){
        // This StringRequest constructor takes no method argument, so it issues a GET to url
        // exactly as given.
        StringRequest orderRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailure("获取数据失败！");
            }
        });
        // Nothing is sent until the request joins the shared queue.
        MyApplication.getHttpQueues().add(orderRequest);
    }


    /**
     * Shared by getSellerInfo and deleteOrder. getSellerInfo calls onSuccess or onFailure, and
     * deleteOrder calls onDeleteSuccess or onFailure, so an implementer must handle all three.
     */
    public static interface CallBack {
        public void onSuccess(UserRoot response);

        public void onFailure(String msg);

        public void onDeleteSuccess(String response);

    }

    public static void getSellerInfo(String sellerId,final CallBack callBack) {


        // sellerId is appended without URL encoding.
        String url=GlobleConnectUrlUtil.getByIdUrl+"?"+ "userId="+sellerId;
        StringRequest orderRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A body without the substring "data" calls no callback at all. A body Gson
                    // cannot parse is caught below and only printed, so in both cases the caller
                    // hears nothing.
                    if (response.contains("data")) {

                        Gson gson = new Gson();
                        UserRoot  userRoot = gson.fromJson(response,UserRoot.class);

                        callBack.onSuccess(userRoot);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other failure paths, this one passes the error's string form instead
                // of a fixed message.
                callBack.onFailure(String.valueOf(error));
            }
        });
        MyApplication.getHttpQueues().add(orderRequest);
    }

    public static void deleteOrder(String orderId,String userId,final CallBack callBack) {


        String url=GlobleConnectUrlUtil.deleteOrderByBuyer+"?"+ "orderId="+orderId+"&userId="+userId;
        StringRequest orderRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is judged only by the substring "成功" in the body. Any other body gets
                // the same failure message as a network error.
                if (response.contains("成功")) {
                    callBack.onDeleteSuccess(response);
                } else {
                    callBack.onFailure("删除订单失败！");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailure("删除订单失败！");
            }
        });
        MyApplication.getHttpQueues().add(orderRequest);
    }




}
