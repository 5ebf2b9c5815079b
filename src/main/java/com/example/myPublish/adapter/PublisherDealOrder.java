/*
 * Sends one GET through the app-wide Volley queue and reports through the callback, which runs on
 * the main thread.
 */
package com.example.myPublish.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;

/**
 * Loads the seller's goods lists (/goods/getBySeller, url built by the caller) and hands the raw
 * reply to the caller, who parses it.
 */
public class PublisherDealOrder {

	public static interface GetDataCallBack {
		public void onSuccess(String data);

		public void onFailure(String data);
	}

	public static void getPublishingOrder(String url, final GetDataCallBack callBack) {
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Any HTTP success lands here unchecked, including a reply the server refused in
				// its body.
				callBack.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The VolleyError is dropped; the caller always gets this fixed message.
				callBack.onFailure("获取数据失败！");
			}
		});
		MyApplication.getHttpQueues().add(request);
	}
}
