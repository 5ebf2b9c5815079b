/*
 * Builds and queues one Volley string request per postRequest call, choosing POST or GET from the
 * send argument and reporting back through the two callback interfaces, tagged with the type
 * argument. The access token is read from the login preferences on every call and kept in a static
 * field that the header override reads when Volley sends the request. POST sends the key and value
 * lists as form parameters and puts a jsessionid into the path; GET encodes them into the query
 * string instead.
 */
package com.example.virtualaccount.internet;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.util.ValidationUtils;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Sends a Volley string request to posturls + url, with the saved access token as a "token" header
 * when it is not empty, on the app's one request queue.
 */
public class StringPostGetRequest {

	private static RequestQueue mRequestQueue;
	private static StringRequest mStringRequest;

	private static String posturls = GlobleConnectUrlUtil.elsavioUrl;

	private static String mUrl;
	private static String mQuery;
	private static List<String> mQueryPairs;
	private static String mGetUrl;
	private static String token;

	/**
	 * 
	 * @param send
	 *            请求方式（"post"为POST，其余为GET）
	 * @param url
	 *            请求后续路径
	 * @param type
	 *            请求标识
	 * @param ctx
	 *            上下文
	 * @param key
	 *            请求参数的keyList
	 * @param value
	 *            请求参数的valueList
	 * @param call
	 *            网络请求成功回调
	 * @param netCall
	 *            网络请求错误回调
	 * @param jSession
	 *            POST请求的jsessionid，为空时使用token
	 */
	public static void postRequest(final String send, final String url, final String type, final Context ctx, final List<String> key, final List<String> value,
			final NetworkSuccessCallBack call, final NetWorkError netCall, final String jSession) {

		// A missing token yields the empty string, so POST falls back to an empty jsessionid and
		// no token header is added.
		token = SharedPreferencesUtils.getDatasFromSharedPreferences(ctx, SharedPreferencesUtils.USER_LOGIN_FILE_NAME, Context.MODE_PRIVATE,
				SharedPreferencesUtils.CURRENT_ACCESS_TOKEN, "");

		// Only the exact lowercase string "post" selects POST; any other value, including "POST",
		// sends GET.
		if (send.equals("post")) {

			mRequestQueue = MyApplication.getHttpQueues();
			// Example: url "/a", empty jSession and token "t" give posturls + "/a;jsessionid=t".
			if (ValidationUtils.isEmpty(jSession)) {
				mUrl = posturls + url + ";jsessionid=" + token;
			} else {
				mUrl = posturls + url + ";jsessionid=" + jSession;
			}
			mStringRequest = new StringRequest(Request.Method.POST, mUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// A JSONException thrown by the callback is printed and dropped, so the caller
					// gets no error callback for it.
					try {
						call.processingDatas(type, response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					netCall.netWork(type, "错误");
				}
			}) {

				@Override
				protected TreeMap<String, String> getParams() throws AuthFailureError {
					// TreeMap sorts parameters by key, and a key repeated in the list keeps its
					// last value. The value list must be at least as long as the key list.
					TreeMap<String, String> params = new TreeMap<String, String>();
					for (int i = 0; i < key.size(); i++) {
						params.put(key.get(i), value.get(i));
					}
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("Charset", "UTF-8");
					if (!ValidationUtils.isEmpty(token)) {
						map.put("token", token);
					}
					return map;
				}
			};
			mRequestQueue.add(mStringRequest);
		} else {
			// Only values are URL-encoded; keys go in as given. Example: keys [a, b] with values
			// [1, x y] give the query "a=1&b=x+y". A pair whose encoding fails is left out.
			mQuery = "";
			mQueryPairs = new ArrayList<String>();
			for (int i = 0; i < key.size(); i++) {
				try {
					mQueryPairs.add(key.get(i) + "=" + URLEncoder.encode(value.get(i), "utf-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			for (int i = 0; i < mQueryPairs.size(); i++) {
				if (i == mQueryPairs.size() - 1) {
					mQuery += (mQueryPairs.get(i));
				} else {
					mQuery += (mQueryPairs.get(i) + "&");
				}
			}
			mRequestQueue = MyApplication.getHttpQueues();
			// With no parameters the URL gets no "?".
			if (ValidationUtils.isEmpty(mQuery)) {
				mGetUrl = posturls + url;
			} else {
				mGetUrl = posturls + url + "?" + mQuery;
			}
			System.out.println("---" + mGetUrl);
			mStringRequest = new StringRequest(Request.Method.GET, mGetUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						call.processingDatas(type, response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The error text differs from the POST branch, and the VolleyError itself is
					// not passed on.
					netCall.netWork(type, "1");
				}
			}) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("Charset", "UTF-8");
					if (!ValidationUtils.isEmpty(token)) {
						map.put("token", token);
					}

					return map;
				}
			};
			mRequestQueue.add(mStringRequest);
		}

	}
}
