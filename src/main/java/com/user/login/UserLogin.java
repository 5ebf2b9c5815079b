/*
 * Runs a login screen that signs a user in by phone and password, by QQ or by WeChat, and also
 * sends WeChat share requests. For phone login, the Task click listener checks the two inputs and
 * starts networkTask on a new thread. networkTask POSTs a form and passes the reply text in a
 * Message to handler on the main thread. handler parses a successful reply with Gson, copies the
 * user fields into MyApplication.userInfo and the private "userInfo" SharedPreferences, returns
 * result 200 and finishes. QQ login goes through mQQAuth and BaseUiListener, which sends the
 * openid to the ThirdLogin endpoint through Volley and stores the same fields under the same keys.
 */
package com.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavoVia.UserInfo;
import com.quavoVia.UserRoot;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.velteTo.util.NetworkUtil;
import com.wx.app.util.DownLoadImage;
import com.wx.app.util.HttpUtil;
import com.wx.app.util.WXUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogin extends Activity {
	/**
	 * Used both to create and register wxApi in onCreate and in the access-token URL that
	 * loadWXUserInfo builds.
	 */
	public static String WX_APP_ID = "YOUR_WX_APP_ID";// 微信登陆的id
	public static String WX_SECRET = "YOUR_WX_SECRET";// 微信登陆的密钥
	public static IWXAPI wxApi;// 微信api
	/**
	 * loadWXUserInfo reads this to build the token URL, and this class never assigns it, so it
	 * must hold the auth code before that method runs.
	 */
	public static String WX_CODE = "";
	/**
	 * loginWithWeiXin sets this to true, and loadWXUserInfo clears it right after starting its
	 * thread, before the requests finish.
	 */
	public static boolean isWXLogin = false;// 用于判断当前是否为调用微信登陆
	public static String OPEN_ID = "";
	private Tencent mTencent;
	private ImageView see;// 查看密码
	private Button submit;
	private EditText phone;
	private EditText pass;
	private UserRoot userRoot;
	private UserInfo bean;
	private TextView fastLogin;
	private TextView reg;// 注册
	private ImageView ivWX;
	private Bitmap bitmap;
	/**
	 * True while the password is masked; each tap on the see icon flips it together with the input
	 * type and the icon.
	 */
	private boolean flag = true;
	private ImageView back;// 返回键
	private TextView forget;
	/**
	 * Both flags are recomputed on every submit tap and only gate that tap's request.
	 */
	private boolean phoneValid = false;
	private boolean passValid = false;
	private ImageView ivLoginQQ;
	/**
	 * Written on the main thread when submit is tapped and read by networkTask on its worker
	 * thread after the thread starts.
	 */
	private String passStr = "";
	private String phoneStr = "";
	private com.tencent.connect.UserInfo mInfo;
	/**
	 * Static and recreated in every onCreate; onClickLogin uses its session state to choose
	 * between login and logout.
	 */
	public static QQAuth mQQAuth;
	private String Token;
	public SharedPreferences sharedPreferences;// 本地保存用户信息
	/**
	 * Every run of networkTask reuses these fields instead of keeping its own locals.
	 */
	private URL url = null;
	private HttpURLConnection conn = null;
	/**
	 * Uri.encode percent-escapes each value before it goes into the form body, so a password such
	 * as "ab12#c" is sent as "ab12%23c" and its "#" cannot split the body.
	 */
	Runnable networkTask = new Runnable() {// 子线程:POST提交登录请求，密码在请求体中
		@Override
		public void run() {
			// Stays null if the response code is not 200 or an exception is thrown, so the Message
			// then carries "" and handler matches none of its branches.
			StringBuilder reply = null;
			String body = "phone=" + Uri.encode(phoneStr)
					+ "&type=password&password=" + Uri.encode(passStr) + "";
			try {
				url = new URL(GlobleConnectUrlUtil.userLoginUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				// The connect phase and the read phase each get their own 5000 ms limit; a timeout
				// surfaces as an IOException and is caught below.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setDoInput(true);
				// Needed so getOutputStream can be used to send the form body.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.connect();
				conn.getOutputStream().write(body.getBytes("UTF-8"));

				// The reader decodes UTF-8 across buffer refills, so a multi-byte character split
				// between two 1024-char reads still comes out whole.
				char[] buff = new char[1024];

				// 服务器返回200，读取返回内容
				if (conn.getResponseCode() == 200) {

					// 获取服务器返回的InputStream
					InputStream is = conn.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					reply = new StringBuilder();
					int len = -1;
					// read returns -1 at end of stream, which ends the loop; each chunk appends
					// only the len chars actually filled.
					while ((len = isr.read(buff, 0, buff.length)) != -1) {
						reply.append(new String(buff, 0, len));
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 通过Message对象的obj属性携带从服务器获取到的信息
			Message message = Message.obtain();
			// Results must reach the UI through handler because this code runs off the main
			// thread; obj is always a String, never null.
			message.obj = reply == null ? "" : reply.toString();
			handler.sendMessage(message);
		}
	};
	// 主线程：接收，并显示
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				String temp = msg.obj.toString();
				Log.i("TAG", temp);
				// Success is decided by a substring match on the raw reply text, and the Gson
				// parse only runs when that text is present.
				if (temp.contains("登录成功")) {
					Gson gson = new Gson();
					// 解析数据并填充到内部类
					userRoot = gson.fromJson(temp, UserRoot.class);
					bean = userRoot.data;
					// sharedPreferences is assigned in onCreate, so a reply that arrives after
					// onCreate always takes this branch.
					if (sharedPreferences != null) {
						// 将数据存本地
						MyApplication.userInfo.setId(bean.id);
						MyApplication.userInfo.setNickname(bean.nickname);
						MyApplication.userInfo.setPhone(bean.phone);
						MyApplication.userInfo.setCreateTime(bean.createTime);
						MyApplication.userInfo.setRealName(bean.realName);
						MyApplication.userInfo.setMerchant(bean.merchant);
						MyApplication.userInfo.setSecurity(bean.security);
						MyApplication.userInfo.setGrades(bean.grades);
						MyApplication.userInfo.setCredit(bean.credit);
						MyApplication.userInfo.setVolume(bean.volume);
						MyApplication.userInfo.setHead(bean.head);
						MyApplication.userInfo.setSignature(bean.signature);
						MyApplication.userInfo.setBoundBank(bean.boundBank);
						// 更换登录状态
						MyApplication.userInfo.setLogin(true);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("id", bean.id);
						editor.putString("nickname", bean.nickname);
						MyApplication.nickName = bean.nickname;
						Log.d("TAG", "昵称：" + bean.nickname);
						editor.putString("phone", bean.phone);
						// The key "creatTime" is spelled the same way as in the QQ path, so both
						// logins write to the same preference keys.
						editor.putString("creatTime", bean.createTime);
						editor.putBoolean("realName", bean.realName);
						editor.putBoolean("merchant", bean.merchant);
						editor.putBoolean("security", bean.security);
						editor.putInt("grades", bean.grades);
						editor.putInt("credit", bean.credit);
						editor.putInt("volume", bean.volume);
						editor.putString("head", bean.head);
						editor.putString("signature", bean.signature);
						editor.putBoolean("loginState", true);
						editor.putBoolean("boundBank", bean.boundBank);
						// commit writes synchronously, so the stored profile is on disk before the
						// activity finishes.
						editor.commit();
						// Result code 200 tells the caller that login succeeded; the QQ path uses
						// the same code.
						UserLogin.this.setResult(200);
						UserLogin.this.finish();
					}
				} else {
					// Any other reply, including the "" sent on a network failure, shows nothing.
					if (temp.contains("密码错误")) {
						Toast.makeText(UserLogin.this, "密码错误", Toast.LENGTH_SHORT)
								.show();
					} else if (temp.contains("手机号未注册")) {
						Toast.makeText(UserLogin.this, "手机号未注册",
								3).show();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		getActionBar().hide();
		// ----微信注册----//
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);

		// ----qq登陆注册---
		String mAppid = "YOUR_QQ_APP_ID";
		// Both QQ objects use the same app id, but only mQQAuth takes part in the login flow
		// below.
		mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		mTencent = Tencent.createInstance(mAppid, this);
		ivWX = (ImageView) findViewById(R.id.share_weixin);
		ivLoginQQ = (ImageView) findViewById(R.id.share_qq);
		// This is the same file name the QQ path opens, so both login routes fill one store.
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		see = (ImageView) findViewById(R.id.see_pass_icon);
		submit = (Button) findViewById(R.id.login_submit);
		pass = (EditText) findViewById(R.id.pass_input);
		fastLogin = (TextView) findViewById(R.id.tv_quick_login);
		back = (ImageView) findViewById(R.id.back_bar);
		reg = (TextView) findViewById(R.id.registration);
		forget = (TextView) findViewById(R.id.forget_pass);
		phone = (EditText) findViewById(R.id.phone_input);

		// A single Task instance handles every click on this screen except quick login.
		Task coll = new Task();
		ivLoginQQ.setOnClickListener(coll);
		see.setOnClickListener(coll);
		submit.setOnClickListener(coll);
		// 快捷登录点击事件
		fastLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil.isNetworkAvailable(UserLogin.this)) {
					// 当前网络不可用 提示
					Toast.makeText(UserLogin.this, "当前网络不可用，检查网络后再试。", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 启动快捷登录
					quickLogin();
				}
			}
		});
		forget.setOnClickListener(coll);
		back.setOnClickListener(coll);
		reg.setOnClickListener(coll);
		ivWX.setOnClickListener(coll);
		// Only the look of submit changes (fully opaque while the password field has focus, 40%
		// otherwise); the button stays clickable either way.
		pass.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					submit.setAlpha(1.0f);
				} else {
					submit.setAlpha(0.4f);
				}
			}
		});
	}

	/**
	 * 点击快捷登录 启动快捷登录
	 */
	protected void quickLogin() {
		startActivity(new Intent(this, FastLogin.class));
	}

	/**
	 * Checks the network again, then toggles the QQ session: without a valid session it logs in
	 * with scope "all", and with one it logs out, so a tap while logged in signs the user out.
	 */
	private void onClickLogin() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用。。。", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!mQQAuth.isSessionValid()) {
			// The anonymous subclass leaves doComplete empty; the real work happens in
			// BaseUiListener.onComplete.
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
				}
			};
			mQQAuth.login(this, "all", listener);
		} else {
			mQQAuth.logout(this);
		}
	}

	/**
	 * Pressing back opens MainActivity and finishes this screen, then still hands the key to
	 * super, so the default back handling also runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent in = new Intent();
			in.setClass(UserLogin.this, MainActivity.class);
			startActivity(in);
			this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 微信登陆
	private void loginWithWeiXin() {
		isWXLogin = true;
		SendAuth.Req req = new SendAuth.Req();
		req.openId = "YOUR_WX_APP_ID";
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Makes two chained HTTPS GETs on a worker thread. The first trades WX_CODE, the app id and
	 * the secret for an access_token and an openid. The second uses those two values to fetch the
	 * user info, which is then shown as a toast.
	 */
	private void loadWXUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 通过微信登陆返回的微信code调取获取信息的api
				String accessTokenUrl;
				accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ WX_APP_ID
						+ "&secret="
						+ WX_SECRET
						+ "&code="
						+ WX_CODE + "&grant_type=authorization_code";
				// 请求以上连接
				String accessTokenResult = HttpUtil.httpsGet(accessTokenUrl);
				// A null reply from the token call skips both the second request and the toast.
				if (accessTokenResult != null) {
					// 获取到的accessToken和openId
					com.alibaba.fastjson.JSONObject jsonObj = JSON
							.parseObject(accessTokenResult);
					String accessToken = jsonObj.getString("access_token");
					String openId = jsonObj.getString("openid");
					// 根据接口要求拼接链接
					String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
							+ accessToken + "&openid=" + openId;
					// 获取以上链接内容
					final String wxUserInfo = HttpUtil.httpsGet(userInfoUrl);
					// Toasts must be posted from the UI thread, so the result is handed across
					// with runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(UserLogin.this, wxUserInfo, 5000)
									.show();
						}
					});
				}
			}
		}).start();
		isWXLogin = false;
	}

	/**
	 * Builds a webpage share for a WeChat chat session. With no picture URL the launcher icon
	 * becomes the thumbnail and the request is sent at once; otherwise DownLoadImage fetches the
	 * picture, the bitmap is scaled to 100x100 and the request is sent from the callback.
	 */
	public void weiXinShare() {
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.baidu.com";
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "标题";
		msg.description = "要分享到微信的内容,要换行使用 \n 已经换行";
		String sharePic = "";
		if (sharePic.length() == 0) {
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			msg.thumbData = WXUtil.bmpToByteArray(thumb, true);

			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;

			wxApi.sendReq(req);
		} else {
			DownLoadImage imageLoad = new DownLoadImage(sharePic);
			imageLoad.loadBitmap(new DownLoadImage.BitmapCallBack() {
				@Override
				public void getBitmap(Bitmap bitmap) {
					Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100,
							true);
					// The full-size download is recycled once the scaled copy exists, and only the
					// copy is converted to thumbData.
					bitmap.recycle();
					msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					wxApi.sendReq(req);
				}
			});
		}
	}

	/**
	 * Tags a request with the current time in milliseconds, for example "webpage" followed by the
	 * millisecond count; a null type yields the millisecond count alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 自定义监听器实现IUiListener接口后，需要实现的3个方法
	 * <ul>
	 * <li>onComplete 完成 </li>
	 * <li>onError 错误</li>
	 * <li>onCancel 取消</li>
	 * </ul>
	 * 
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			Log.i("TAG", response.toString());
			doComplete((JSONObject) response);
			try {
				// The raw text is checked before parsing, so a response without an openid sends no
				// request and shows nothing.
				if (response.toString().contains("openid")) {
					String openid = new JSONObject(response.toString())
							.getString("openid");

					String url = GlobleConnectUrlUtil.ThirdLogin + "?openId="
							+ openid + "";
					// 1.初始化StringRequest类，需要传入三个参数如下
					// 1>.直接写入我们刚刚得到的网址即可。
					// 2>.设置监听器，监听本次访问是否成功。
					// 3>.本次访问失败时被调用。
					Log.i("TAG", url);
					StringRequest stringRequest = new StringRequest(url,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									try {
										JSONObject obj = new JSONObject(response);
										// Only status "0" is handled; any other status is silently
										// ignored, and a malformed reply is caught and logged.
										if (obj.getString("status").equals("0")) {
											// 成功，解析并保存用户信息
											Gson gson = new Gson();
											UserRoot userInfo = gson.fromJson(
													response, UserRoot.class);
											UserInfo user = userInfo.data;
											Toast.makeText(UserLogin.this, "登录成功",
													Toast.LENGTH_SHORT).show();
											SharedPreferences sPreferences = UserLogin.this
													.getSharedPreferences(
															"userInfo",
															Context.MODE_PRIVATE);
											Editor editor = sPreferences.edit();
											editor.putString("id", user.id);
											editor.putString("nickname",
													user.nickname);
											MyApplication.nickName = user.nickname;
											editor.putString("phone",
													user.phone);
											editor.putString("creatTime",
													user.createTime);
											editor.putBoolean("realName",
													user.realName);
											editor.putBoolean("merchant",
													user.merchant);
											editor.putBoolean("security",
													user.security);
											editor.putBoolean("boundBank",
													user.boundBank);
											editor.putInt("grades", user.grades);
											editor.putInt("credit", user.credit);
											editor.putInt("volume", user.volume);
											editor.putString("head", user.head);
											// userName and personId are cleared only on this QQ
											// path; the password path leaves them untouched.
											editor.putString("userName", "");
											editor.putString("personId", "");
											editor.putString("signature",
													user.signature);

											MyApplication.userInfo.setId(user.id);
											MyApplication.userInfo
													.setNickname(user.nickname);
											MyApplication.userInfo
													.setPhone(user.phone);
											MyApplication.userInfo
													.setCreateTime(user.createTime);
											MyApplication.userInfo
													.setRealName(user.realName);
											MyApplication.userInfo
													.setMerchant(user.merchant);
											MyApplication.userInfo
													.setSecurity(user.security);
											MyApplication.userInfo
													.setGrades(user.grades);
											MyApplication.userInfo
													.setCredit(user.credit);
											MyApplication.userInfo
													.setVolume(user.volume);
											MyApplication.userInfo
													.setHead(user.head);
											MyApplication.userInfo
													.setBoundBank(user.boundBank);
											MyApplication.userInfo
													.setSignature(user.signature);

											// Both branches commit the same fields, but loginState
											// and the in-memory login flag are set only when the
											// account already has a phone. Without one, the user
											// id is passed to BindPhoneActivity.
											if (user.phone != null) {
												// 将数据存本地
												editor.putBoolean("loginState",
														true);
												MyApplication.userInfo.setLogin(true);
												editor.commit();
												setResult(200);
												finish();
											} else {
												// 手机号没绑定，需要绑定手机号
												editor.commit();
												Intent intent = new Intent(UserLogin.this,BindPhoneActivity.class);
												intent.putExtra("userId",user.id);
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
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(UserLogin.this,
											"访问服务器出错，请稍候再试...", Toast.LENGTH_SHORT)
											.show();
								}
							});
					// The request runs on the app-wide Volley queue; onErrorResponse covers
					// network and server failures with a single toast.
					MyApplication.getHttpQueues().add(stringRequest);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A hook called before the openid handling; subclasses may override it and the default
		 * does nothing.
		 */
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(UserLogin.this, "onError: "
					+ e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(UserLogin.this, "取消登录 ");
			Util.dismissDialog();
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 */

	class Task implements OnClickListener {
		/**
		 * A click that NoDoubleClickUtils reports as a fast repeat is dropped entirely, so one
		 * burst of taps starts at most one request or screen change.
		 */
		@Override
		public void onClick(View v) {
			/**
			 * 判断双击时间间隔
			 */
			if (!NoDoubleClickUtils.isFastDoubleClick()) {
				/**
				 * 通过switch判断按的是哪一个按钮
				 */
				switch (v.getId()) {

				case R.id.share_qq:
					if (NetworkUtil.isNetworkAvailable(UserLogin.this)) {
						onClickLogin();
					} else {
						Toast.makeText(UserLogin.this, "当前网络不可用，检查网络后再试。", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case R.id.share_weixin:
					if (NetworkUtil.isNetworkAvailable(UserLogin.this)) {
						loginWithWeiXin();
					} else {
						Toast.makeText(UserLogin.this, "当前网络不可用，检查网络后再试。", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				/**
				 * 点击密码隐藏按钮
				 */
				case R.id.see_pass_icon:
					// Switches the password between plain text and masked input, updating the icon
					// and flipping flag in each branch.
					if (flag) {
						pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						see.setImageResource(R.drawable.see_pass_icon);

						flag = !flag;
					} else {

						if (!flag) {
							pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
							see.setImageResource(R.drawable.no_pass_icon);

							flag = !flag;
						}
					}
					break;
				/**
				 * 点击提交按钮
				 */
				case R.id.login_submit:
					if (!NetworkUtil.isNetworkAvailable(UserLogin.this)) {
						// 当前网络不可用 提示
						Toast.makeText(UserLogin.this, "当前网络不可用，检查网络后再试。", Toast.LENGTH_SHORT)
								.show();
					} else {
						/**
						 * 获得手机号
						 */
						phoneStr = phone.getText().toString();
						/**
						 * 获得密码
						 */
						passStr = pass.getText().toString();
						// If either field is empty, nothing happens and no toast is shown.
						if (!phoneStr.equals("") && !passStr.equals("")) {
							// 使用正则表达式判断手机号和密码是否有误
							phoneValid = Pattern.matches("1\\d{10}", phoneStr);
							// Needs at least 6 letters, digits or underscores, and not only digits
							// or only letters: "abc123" passes, "123456" and "abcdef" fail,
							// "ab_cde" passes.
							passValid = Pattern.matches(
									"^(?!\\d+$|[a-zA-Z]+$)\\w{6,}$", passStr);
							/**
							 * 判断手机号是否有误
							 */
							if (!phoneValid) {
								Toast.makeText(UserLogin.this, "手机号码不正确",
										3).show();
							}
							/**
							 * 判断密码是否有误
							 */
							if (!passValid) {
								Toast.makeText(UserLogin.this, "密码输入不正确 ",
										3).show();
							}
							// Both error toasts can appear on one tap, and each valid tap starts
							// its own new thread.
							if (phoneValid && passValid) {
								try {

									new Thread(networkTask).start();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
				/**
				 * 点击忘记密码
				 */
				case R.id.forget_pass:
					// The forgot-password, register and back-bar buttons each start their screen
					// and finish this one, as the back key does.
					Intent in = new Intent();
					in.setClass(UserLogin.this, ForgetPassWord.class);
					startActivity(in);
					UserLogin.this.finish();
					break;
				/**
				 * 点击注册按钮
				 */
				case R.id.registration:
					Intent i = new Intent();
					i.setClass(UserLogin.this, UserRegistration.class);
					startActivity(i);
					UserLogin.this.finish();
					break;
				/**
				 * 点击返回键
				 */
				case R.id.back_bar:
					Intent inte = new Intent();
					inte.setClass(UserLogin.this, MainActivity.class);
					startActivity(inte);
					UserLogin.this.finish();
					break;
				default:
					break;
				}
			}
		}
	}

}
