/*
 * Second step of a password reset. It reads the code and phone passed in the start intent, checks
 * the new password locally, then sends phone, code and password to the set-password endpoint.
 * Status "0" opens the login screen and closes this one. Any other status shows the server's msg,
 * and a network error shows a fixed toast. Back restarts the first step instead of only finishing,
 * so the user asks for a new code.
 */
package com.user.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot password, step 2: takes the phone and SMS code from ForgetPassWord and sets the new
 * password through /user/setPassword, then goes to the login screen.
 */
public class AgainPassWord extends Activity implements View.OnClickListener {

	private ImageView back;
	private EditText password;
	private Button submit;
	/**
	 * Set once in onCreate from the extras. The activity must be started with extras, because
	 * getExtras returns null otherwise and onCreate fails.
	 */
	private String code;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.again_password);
		getActionBar().hide();

		// ForgetPassWord puts both into the extras Bundle.
		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("code");
		phone = bundle.getString("phone");

		back = (ImageView) findViewById(R.id.back_bar);
		password = (EditText) findViewById(R.id.password_input);
		submit = (Button) findViewById(R.id.submit);

		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一步，重新获取验证码
		case R.id.back_bar:
			startActivity(new Intent(AgainPassWord.this, ForgetPassWord.class));
			finish();
			break;
		case R.id.submit:
			String passStr = password.getText().toString().trim();
			// The same rule as registration: at least 6 word characters, not all digits or all
			// letters.
			if (Pattern.matches("^(?!\\d+$|[a-zA-Z]+$)\\w{6,}$", passStr)) {
				setPassword(passStr);
			} else {
				Toast.makeText(AgainPassWord.this, "密码长度大于6位，字母和数字组合",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Status "0" means the password was changed; otherwise the server's msg is shown, for example
	 * "验证码错误".
	 */
	private void setPassword(String passStr) {
		// The password needs no encoding, because the check above admits only letters, digits and
		// underscore.
		String url = GlobleConnectUrlUtil.settingPasswordUrl + "?phone=" + phone
				+ "&code=" + Uri.encode(code) + "&password=" + passStr;
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// A reply without status makes getString throw JSONException, which is
							// caught below, so nothing is shown.
							if (obj.getString("status").equals("0")) {
								Toast.makeText(AgainPassWord.this, "密码修改成功",
										Toast.LENGTH_SHORT).show();
								startActivity(new Intent(AgainPassWord.this,
										UserLogin.class));
								finish();
							} else {
								// optString gives an empty string when msg is missing, so the
								// toast is then blank.
								Toast.makeText(AgainPassWord.this,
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
						Toast.makeText(AgainPassWord.this, "访问服务器出错，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
		// Queued on the app-wide Volley queue. Volley delivers both listeners on the main thread,
		// so the toasts and startActivity run there.
		MyApplication.getHttpQueues().add(request);
	}
}
