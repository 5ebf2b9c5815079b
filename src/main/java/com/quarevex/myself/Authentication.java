/*
 * Checks the two inputs locally in a fixed order (name present, card present, card format) and
 * shows only the first failure, so the server is asked only after all three pass. On success,
 * confirm writes the same three values to the prefs file and to the in-memory user object, so both
 * copies agree. Both success and back leave by starting AccountSafe and finishing this screen.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;
import com.google.gson.Gson;
import com.quarevex.home.collectBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Real-name verification (实名认证) from AccountSafe: name and ID card number go to /user/realName.
 * On success the "realName" flag, the name and the card number are kept in the "userInfo" prefs
 * and in MyApplication.userInfo (Tab1 checks the flag, MyPrivacy shows name and number).
 */
public class Authentication extends Activity {

	private EditText realName;
	private EditText idCard;
	private Button submit;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.myself_authentication);

		realName = (EditText) findViewById(R.id.real_name);
		idCard = (EditText) findViewById(R.id.identity_card);
		submit = (Button) findViewById(R.id.right_submit);
		back = (ImageView) findViewById(R.id.my_back);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nameStr = realName.getText().toString().trim();
				String cardStr = idCard.getText().toString().trim();
				if (nameStr.equals("")) {
					Toast.makeText(Authentication.this, "请输入姓名", Toast.LENGTH_SHORT).show();
				} else if (cardStr.equals("")) {
					Toast.makeText(Authentication.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
				} else if (!ValidationUtils.isIDCard(cardStr)) {
					Toast.makeText(Authentication.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
				} else {
					confirm(nameStr, cardStr);
				}
			}
		});
		// Like the other security screens, back returns to AccountSafe.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts AccountSafe and then finishes, so this screen leaves the back stack.
				startActivity(new Intent().setClass(Authentication.this, AccountSafe.class));
				finish();
			}
		});
	}

	/**
	 * Status 0 means verified; any other status shows the server's message.
	 */
	private void confirm(final String nameStr, final String cardStr) {
		String url;
		try {
			// Requires a non-null MyApplication.userInfo. The name is UTF-8 URL-encoded so
			// non-ASCII characters survive in the query.
			url = GlobleConnectUrlUtil.RealNameConfirm + "?userId="
					+ MyApplication.userInfo.getId() + "&realName="
					+ URLEncoder.encode(nameStr, "UTF-8") + "&card=" + cardStr;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						// Only status and msg of collectBean are read here.
						collectBean bean = gson.fromJson(response, collectBean.class);
						if (bean.status == 0) {
							// These key names must match whatever reads the userInfo prefs;
							// changing them here alone breaks that link.
							SharedPreferences preferences = getSharedPreferences(
									"userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("realName", true);
							editor.putString("userName", nameStr);
							editor.putString("personId", cardStr);
							// commit() writes synchronously on the main thread and returns once
							// the write is done.
							editor.commit();
							// The live object is updated too, so screens using
							// MyApplication.userInfo see the change without rereading prefs.
							MyApplication.userInfo.setRealName(true);
							MyApplication.userInfo.setUserName(nameStr);
							MyApplication.userInfo.setID(cardStr);
							Toast.makeText(Authentication.this, "实名认证成功",
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent().setClass(Authentication.this,
									AccountSafe.class));
							// Finishing after starting AccountSafe keeps the back key from
							// returning here.
							finish();
						} else {
							Toast.makeText(Authentication.this, bean.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Covers network failures and HTTP error replies; nothing is stored in
						// that case.
						Toast.makeText(Authentication.this, "访问服务器出错，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
		MyApplication.getHttpQueues().add(request);
	}
}
