/*
 * Receives WeChat SDK callbacks and, for a sign-in started by UserLogin, turns the returned auth
 * code into an app login. onCreate and onNewIntent pass the intent to UserLogin.wxApi, which calls
 * back onResp. onResp stores the code in UserLogin.WX_CODE and calls getOpenId. getOpenId fetches
 * the openid on a background thread, then sends it to the app's third-party login endpoint through
 * the Volley queue. A successful reply is copied into the userInfo SharedPreferences and
 * MyApplication.userInfo, then either ends the login or opens phone binding. UserLogin.isWXLogin
 * must be set before the SDK answers, because it decides whether an OK response counts as a
 * sign-in.
 */
package com.example.virtualaccount.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavoVia.UserInfo;
import com.quavoVia.UserRoot;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.user.login.BindPhoneActivity;
import com.user.login.UserLogin;
import com.wx.app.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/** WeChat's sign-in server; the system property WXHead points it elsewhere (the tests' local server). */
	public static String WXHead = System.getProperty("WXHead", "https://api.weixin.qq.com");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The SDK parses the launching intent and calls onReq or onResp on this activity.
		UserLogin.wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("TAG",resp.toString());
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only a response to a sign-in started with isWXLogin set is cast to SendAuth.Resp.
			// Any other OK response just shows the success toast.
			if(UserLogin.isWXLogin){
				SendAuth.Resp response = (SendAuth.Resp) resp;
				UserLogin.WX_CODE= response.code;
				Log.i("TAG","auth code received");
				getOpenId();
			}else{
				Toast.makeText(this, "成功!", Toast.LENGTH_LONG).show();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "取消!", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "被拒绝", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "失败!", Toast.LENGTH_LONG).show();
			break;
		}
		// Reset for every outcome, so the next SDK response counts as a sign-in only if the flag
		// is set again.
		UserLogin.isWXLogin = false;
		// getOpenId's thread and the Volley callback keep running after this call and still use
		// this activity for toasts, preferences and navigation.
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the re-delivered intent before it is handled.
		setIntent(intent);
		UserLogin.wxApi.handleIntent(intent, this);
	
		finish();
	}
	
	/**
	 * Exchanges the WeChat auth code for an openid and logs in with it.
	 */
	private void getOpenId(){
		Log.i("TAG", "resume");
		// The token request is built from WXHead and the code that onResp stored in
		// UserLogin.WX_CODE.
		final String getOpenIdURL = WXHead + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+UserLogin.WX_CODE+"&grant_type=authorization_code";
		new Thread() {
			@Override
			public void run() {
				// HttpUtil.httpsGet blocks, which is why this runs off the main thread. A null
				// result ends the thread without any message to the user.
				String result = HttpUtil.httpsGet(getOpenIdURL);
				if (result != null) {
					// Stays null if the reply is not JSON or has no openid key, since getString
					// throws in that case. This leads to the failure toast below.
					String openId = null;
					try {
						JSONObject jsonObject = new JSONObject(result);
						// 获得openid
						openId = jsonObject.getString("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (openId != null) {
						String login_url = GlobleConnectUrlUtil.ThirdLogin
								+ "?openId=" + openId;
						Log.i("TAG",login_url);
						// Volley delivers both listeners on the main thread, so the toasts and
						// activity calls inside them need no runOnUiThread.
						StringRequest stringRequest = new StringRequest(
								login_url, new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											JSONObject jsonObject = new JSONObject(
													response);
											String status = jsonObject
													.getString("status");
											// Only status "0" is handled. Any other status, or a
											// malformed body, leaves the screen unchanged apart
											// from a printed stack trace.
											if (status.equals("0")) {
												Gson gson = new Gson();
												UserRoot userRoot = gson
														.fromJson(response,
																UserRoot.class);
												UserInfo user_bean = userRoot.data;
												Toast.makeText(WXEntryActivity.this,
														"登录成功", Toast.LENGTH_SHORT)
														.show();
												// 得到用户信息
												SharedPreferences sPreferences = getSharedPreferences(
														"userInfo", MODE_PRIVATE);
												SharedPreferences.Editor editor = sPreferences
														.edit();
												editor.putString("id",
														user_bean.id);
												editor.putString("nickname",
														user_bean.nickname);
												MyApplication.nickName = user_bean.nickname;
												editor.putString("phone",
														user_bean.phone);
												editor.putString("creatTime",
														user_bean.createTime);
												editor.putBoolean("realName",
														user_bean.realName);
												editor.putBoolean("merchant",
														user_bean.merchant);
												editor.putBoolean("security",
														user_bean.security);
												editor.putInt("grades",
														user_bean.grades);
												editor.putInt("credit",
														user_bean.credit);
												editor.putInt("volume",
														user_bean.volume);
												editor.putString("head",
														user_bean.head);
												editor.putString("signature",
														user_bean.signature);
												// userName and personId are cleared on each WeChat
												// login rather than taken from the reply.
												editor.putString("userName", "");
												editor.putString("personId", "");
												editor.putBoolean("boundBank",user_bean.boundBank);
												MyApplication.userInfo
														.setId(user_bean.id);
												MyApplication.userInfo
														.setNickname(user_bean.nickname);
												MyApplication.userInfo
														.setPhone(user_bean.phone);
												MyApplication.userInfo
														.setCreateTime(user_bean.createTime);
												MyApplication.userInfo
														.setRealName(user_bean.realName);
												MyApplication.userInfo
														.setMerchant(user_bean.merchant);
												MyApplication.userInfo
														.setSecurity(user_bean.security);
												MyApplication.userInfo
														.setGrades(user_bean.grades);
												MyApplication.userInfo
														.setCredit(user_bean.credit);
												MyApplication.userInfo
														.setVolume(user_bean.volume);
												MyApplication.userInfo
														.setHead(user_bean.head);
												MyApplication.userInfo
														.setSignature(user_bean.signature);
												MyApplication.userInfo
														.setBoundBank(user_bean.boundBank);
												// A user with a phone number is fully logged in and
												// loginState is stored. Without a phone number the
												// data is saved, loginState is not written, and the
												// user is sent to bind a phone.
												if (user_bean.phone != null) {
													editor.putBoolean(
															"loginState", true);
													MyApplication.userInfo
															.setLogin(true);
													editor.commit();
													// Result code 200 reports the successful login to an
													// activity that started this one for a result.
													setResult(200);
													finish();
												} else {
													editor.commit();
													Intent intent = new Intent(
															WXEntryActivity.this,
															BindPhoneActivity.class);
													// BindPhoneActivity receives the server's user id
													// under the userId extra.
													intent.putExtra("userId",
															user_bean.id);
													startActivity(intent);
													finish();
												}
											}
										} catch (JsonSyntaxException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										Toast.makeText(WXEntryActivity.this,
												"访问服务器出错，请稍候再试...",
												Toast.LENGTH_SHORT).show();
									}
								});
						// Queued on the shared Volley queue, where the request runs
						// asynchronously; this thread then ends.
						MyApplication.getHttpQueues().add(stringRequest);
					} else {
						// Toasts must be shown from the main thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Reached when the openid could not be read from the token reply.
								Toast.makeText(WXEntryActivity.this,
										"登录失败，请稍候再试！", Toast.LENGTH_SHORT).show();
							}
						});
					}

				}
			}
		}.start();
	}
}
