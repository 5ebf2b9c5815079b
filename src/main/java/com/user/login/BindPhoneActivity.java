/*
 * Binds a phone number to the account given by the "userId" extra, in two steps. First it requests
 * an SMS code for the typed number, then it sends userId, phone and code to the bind endpoint.
 * Requesting a code also starts a worker thread that counts down from 60 through the handler, and
 * the code button stays disabled until the count ends. A successful bind writes the phone and the
 * login flag to both the "userInfo" preferences and MyApplication.userInfo before opening the main
 * screen.
 */
package com.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to a QQ/WeChat account that has none yet (extra "userId"): SMS code, then
 * /user/boundPhone. After that the account counts as logged in.
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private EditText phone;
	private EditText code;
	private Button codeBt;
	private Button submit;
	/**
	 * Null when the extra is missing; string concatenation then puts the text "null" into the bind
	 * URL.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		getActionBar().hide();

		// The account id that UserLogin or WXEntryActivity got from /user/TokenLogin.
		userId = getIntent().getStringExtra("userId");

		back = (ImageView) findViewById(R.id.back_bar_bind);
		phone = (EditText) findViewById(R.id.phone_input_bind);
		code = (EditText) findViewById(R.id.validate_code_bind);
		codeBt = (Button) findViewById(R.id.code_bt_bind);
		submit = (Button) findViewById(R.id.reg_submit_bind);

		back.setOnClickListener(this);
		codeBt.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回登录界面，未绑定手机号不算登录
		case R.id.back_bar_bind:
			startActivity(new Intent(BindPhoneActivity.this, UserLogin.class));
			finish();
			break;
		// 获取验证码
		case R.id.code_bt_bind:
			String phoneStr = phone.getText().toString().trim();
			// Accepts exactly 11 digits with a leading 1. A number with a country prefix, spaces
			// or dashes fails.
			if (!Pattern.matches("1\\d{10}", phoneStr)) {
				Toast.makeText(BindPhoneActivity.this, "手机号码不正确",
						Toast.LENGTH_SHORT).show();
			} else {
				codeBt.setTextColor(Color.parseColor("#ffffff"));
				codeBt.setBackgroundColor(Color.parseColor("#22000000"));
				// The button is disabled before the request, so a second tap cannot start another
				// countdown while this one runs.
				codeBt.setEnabled(false);
				// The countdown runs whether or not the code request succeeds. It sends 61 ticks,
				// 60 down to 0, about 999 ms apart, so the button unlocks after roughly a minute.
				new Thread() {
					public void run() {
						// 点击获取验证码后，从60秒开始倒计时
						for (int i = 60; i >= 0; i--) {
							try {
								Message msg = Message.obtain();
								msg.what = 11;
								msg.arg1 = i;
								// The handler was created on the main thread, so it delivers these
								// messages there, where changing the button is allowed.
								handler.sendMessage(msg);
								Thread.sleep(999);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						handler.sendEmptyMessage(10);
					}
				}.start();
				// The request is sent at once and runs alongside the countdown.
				getCode(phoneStr);
			}
			break;
		// 提交绑定
		case R.id.reg_submit_bind:
			String phoneNum = phone.getText().toString().trim();
			String codeStr = code.getText().toString().trim();
			// The code is only checked for being non-empty; whether it is right is decided by the
			// server.
			if (Pattern.matches("1\\d{10}", phoneNum) && !codeStr.equals("")) {
				boundPhone(phoneNum, codeStr);
			} else {
				Toast.makeText(BindPhoneActivity.this, "请检查输入项",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Asks for the SMS code the same way registration does (purpose=register), so a phone that
	 * already belongs to an account is refused by the server.
	 */
	private void getCode(String phoneStr) {
		String url = GlobleConnectUrlUtil.getCodeUrl + "?phone=" + phoneStr
				+ "&purpose=register";
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.getString("status").equals("0")) {
								Toast.makeText(BindPhoneActivity.this, "获取验证码成功！",
										Toast.LENGTH_SHORT).show();
							} else {
								// For example "手机号已注册"
								Toast.makeText(BindPhoneActivity.this,
										obj.optString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(BindPhoneActivity.this, "访问服务器出错，请稍候再试...",
								Toast.LENGTH_SHORT).show();
					}
				});
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * Binds the phone. Status "0" stores the phone and the login state in the "userInfo" prefs and
	 * in MyApplication.userInfo, then opens the main screen with "bindSuccess".
	 */
	private void boundPhone(final String phoneNum, String codeStr) {
		String url = GlobleConnectUrlUtil.BoundPhone + "?userId=" + userId
				+ "&phone=" + phoneNum + "&code=" + Uri.encode(codeStr);
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.getString("status").equals("0")) {
								SharedPreferences sPreferences = getSharedPreferences(
										"userInfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sPreferences.edit();
								editor.putString("phone", phoneNum);
								editor.putBoolean("loginState", true);
								// commit writes synchronously, so the preferences already hold the
								// new values when the main screen starts.
								editor.commit();
								// The in-memory copy is updated too, so code that reads
								// MyApplication.userInfo agrees with the stored preferences
								// without reloading them.
								MyApplication.userInfo.setPhone(phoneNum);
								MyApplication.userInfo.setLogin(true);

								Toast.makeText(BindPhoneActivity.this, "绑定成功",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(BindPhoneActivity.this,
										MainActivity.class);
								intent.putExtra("bindSuccess", "bindSuccess");
								startActivity(intent);
								finish();
							} else {
								// For example "验证码错误" or "验证码过期"
								Toast.makeText(BindPhoneActivity.this,
										obj.optString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(BindPhoneActivity.this, "访问服务器出错，请稍候再试...",
								Toast.LENGTH_SHORT).show();
					}
				});
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * Message 11 is a countdown tick with the seconds in arg1; 10 ends the countdown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				// Ends the countdown: re-enables the button and restores its label and pink
				// background. The white text colour set when the countdown started stays.
				codeBt.setEnabled(true);
				codeBt.setText("获取验证码");
				codeBt.setBackgroundColor(Color.parseColor("#FF6E87"));
			}
			if (msg.what == 11) {
				// For example, arg1 = 45 shows "45s后获取".
				codeBt.setText(msg.arg1 + "s后获取");
			}
		}
	};
}
