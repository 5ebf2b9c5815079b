/*
 * Both actions build a GET url with orderId as the only parameter and share sendRequest.
 * sendRequest runs the url on the app-wide Volley queue and splits the outcome between the
 * callback's two methods.
 */
package com.example.myorder.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * The buyer's actions on a received order: prolong the receiving time (/order/doProlong) and
 * confirm the receipt (/order/receiving).
 */
public class BuyerDealOrderUtils {

	public static interface BuyerDealCallBack {
		public void onSuccess(String response);

		public void onFailure(String error);
	}

	/**
	 * 延长收货: the server extends the order's receiving time by three days.
	 */
	public static void DelayReceiveGoods(String orderId, final BuyerDealCallBack callBack) {
		String url = GlobleConnectUrlUtil.prolongUrl + "?orderId=" + orderId;
		sendRequest(url, callBack);
	}

	/**
	 * 确认收货
	 */
	public static void confirmReceived(String orderId, final BuyerDealCallBack callBack) {
		String url = GlobleConnectUrlUtil.goodsreceiptUrl + "?orderId=" + orderId;
		sendRequest(url, callBack);
	}

	// Success means "成功" appears in the reply, as for the other order actions.
	private static void sendRequest(String url, final BuyerDealCallBack callBack) {
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// For example, a reply holding 操作成功 goes to onSuccess; any other text goes to
				// onFailure, and either way the whole reply is passed on.
				if (response.contains("成功")) {
					callBack.onSuccess(response);
				} else {
					callBack.onFailure(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error's toString, e.g. its class name and message, becomes the failure text.
				callBack.onFailure(String.valueOf(error));
			}
		});
		MyApplication.getHttpQueues().add(request);
	}
}
