/*
 * Sends a buyer's cancel request for one order as a Volley GET, setting dealStatus to the
 * URL-encoded "终止交易", and hands the raw reply to cancelOrderCallBack. Only a reply is reported:
 * with no error listener, a failed request calls nothing on the callback.
 */
package com.example.myorder.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestDataOfNoPay {

    public static interface cancelOrderCallBack {
        public void onCancelSuccess(String response);

    }

    public static void cancelOrder(String orderId, final cancelOrderCallBack callBack) {


        String url = null;
        try {
            // orderId goes in unencoded, while dealStatus holds Chinese text and is
            // percent-encoded as UTF-8.
            url = GlobleConnectUrlUtil.buyerCancelUrl + "?" + "orderId=" + orderId + "&dealStatus=" + URLEncoder.encode("终止交易","UTF-8");
            if(url!=null){
                // The error listener passed is null, so network or server failures never reach
                // callBack.
                StringRequest cancelOrderRequest = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callBack.onCancelSuccess(response);

                    }
                }, null);
                MyApplication.getHttpQueues().add(cancelOrderRequest);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



    }


}
