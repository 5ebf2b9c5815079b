/*
 * Lets the signed-in user change their nickname. onCreate reads the stored id from the userInfo
 * preferences and prebuilds a request URL that ends at the nickname parameter; the save click
 * appends the URL-encoded input and sends a Volley GET. Only when the response text contains a
 * fixed success message is the new name written to preferences, MyApplication.userInfo and
 * MyApplication.nickName, after which the home pager is started and this screen closes.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的昵称
 */
public class MyNickName extends Activity implements View.OnClickListener {

	private ImageView back;

	private TextView submit;

	private EditText saveText;

	private String url;

	private String idStr;

	private RequestQueue mQueue;

	private String textString;

	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.my_nickname);
		url = GlobleConnectUrlUtil.PersonPublishUrl;
		mQueue = Volley.newRequestQueue(this);
		back = (ImageView) findViewById(R.id.my_back);
		submit = (TextView) findViewById(R.id.submit_save);
		saveText = (EditText) findViewById(R.id.inputNickName);

		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			// A missing id reads as "", giving a URL of the form ?id=&nickname=.
			idStr = sharedPreferences.getString("id", "");
		}
		url = url + "?id=" + idStr + "&nickname=";
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 返回按钮处理
		if (v.getId() == R.id.my_back) {
			startActivity(new Intent().setClass(this, HAGViewPager.class));
			this.finish();
		} else if (v.getId() == R.id.submit_save) {
			// 保存按钮处理
			textString = saveText.getText().toString();
			// Falls back to the unencoded base URL if encoding throws; UTF-8 is a charset every
			// Java platform must support, so the catch is not expected to run.
			String requestUrl = url;
			try {
				requestUrl = url + URLEncoder.encode(textString, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// 将请求的昵称保存下来。
			if (textString != null && textString.length() > 0) {
				StringRequest stringRequest = new StringRequest(Request.Method.GET,
						requestUrl, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// Success is detected by substring match; any other reply leaves
								// the screen open with no feedback.
								if (response != null
										&& response.contains("\u4fee\u6539\u6210\u529f")) {
									Toast.makeText(MyNickName.this, "\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT)
											.show();
									SharedPreferences.Editor editor = sharedPreferences.edit();
									editor.putString("nickname", textString);
									// commit writes synchronously, so the pager started below
									// already sees the new nickname.
									editor.commit();
									MyApplication.userInfo.setNickname(textString);
									MyApplication.nickName = textString;
									startActivity(new Intent().setClass(MyNickName.this, HAGViewPager.class));
									finish();
								}
							}
						}, null);
				mQueue.add(stringRequest);
			} else {
				Toast.makeText(this, "\u8bf7\u586b\u5165\u5185\u5bb9", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
