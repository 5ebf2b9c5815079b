/*
 * Runs the first step of a password reset: the get-code button checks the phone, starts a
 * countdown thread that posts messages 11 and 10 to the handler, and starts task to request an SMS
 * code by GET. task parses the JSON status on its worker thread and uses runOnUiThread for toasts,
 * enabling the submit button only when the status is "0". Submit then hands the typed code and
 * phone to AgainPassWord and finishes this screen.
 */
package com.user.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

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

public class ForgetPassWord extends Activity implements View.OnClickListener{

	private EditText phone, code;
	private Button submit,codeval;
	private ImageView ivBackBar ;

	private String phoneStr = "";
	private String codeStr = "";
	private boolean phoneIsRight;
	private String codeUrl;
	private HttpURLConnection conn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);

		getActionBar().hide();

		phone = (EditText) findViewById(R.id.phone_input);
		code = (EditText) findViewById(R.id.validate_code);
		submit = (Button) findViewById(R.id.forget_submit);
		// Stays disabled until a code request returns status "0", so the next step cannot be
		// reached before a code was sent.
		submit.setEnabled(false);
		codeval = (Button) findViewById(R.id.code_bt);
		ivBackBar=(ImageView)findViewById(R.id.back_bar);
		ivBackBar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Back leads to MainActivity and finishes this screen rather than returning to the
				// previous one.
				startActivity(new Intent(ForgetPassWord.this,
						MainActivity.class));
				ForgetPassWord.this.finish();
			}
		});
		submit.setOnClickListener(this);
		codeval.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.forget_submit) {
			// These locals shadow the fields of the same name; the fields are only set in the
			// get-code branch.
			String codeStr = code.getText().toString().trim();
			String phoneStr = phone.getText().toString().trim();

			// An empty code does nothing; the phone is not rechecked here, only forwarded.
			if (!codeStr.equals("")) {
				Intent in = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("code", codeStr);
				bundle.putString("phone", phoneStr);
				in.putExtras(bundle);

				in.setClass(ForgetPassWord.this, AgainPassWord.class);
				startActivity(in);
				finish();
			}

		}

		if (v.getId() == R.id.code_bt) {
			phoneStr = phone.getText().toString().trim();
			phoneIsRight = Pattern.matches("1\\d{10}", phoneStr);
			codeStr = code.getText().toString().trim();
			// trim() never returns null, so the toast shows exactly when the phone fails the
			// eleven-digit pattern starting with 1.
			if (!phoneIsRight && codeStr != null) {

				Toast.makeText(ForgetPassWord.this, "手机号输入格式不正确", 3)
						.show();
			} else {
				codeval.setTextColor(Color.parseColor("#ffffff"));
				codeval.setBackgroundColor(Color.parseColor("#22000000"));
				codeval.setEnabled(false);
				new Thread() {
					public void run() {
						// Counts 60 down to 0 with message 11, then sends 10 to restore the button
						// after about 61 seconds.
						for (int i = 60; i >= 0; i--) {
							try {
								Message msg = Message.obtain();
								msg.what = 11;
								msg.arg1 = i;
								handler.sendMessage(msg);
								Thread.sleep(999);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						handler.sendEmptyMessage(10);
					}
				}.start();

				codeUrl = GlobleConnectUrlUtil.getCodeUrl;


				// The phone has passed the digit pattern, so it is appended without encoding.
				codeUrl += "?phone=" + phoneStr + "&purpose=test";
				Log.i("TAG", codeUrl);
				new Thread(task).start();
			}

		}

	}

	Runnable task = new Runnable() {

		@Override
		public void run() {

			try {
				URL url = new URL(codeUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5 * 1000); // 设置连接超时为5秒
				conn.setReadTimeout(5 * 1000); // 设置读取超时为5秒
				conn.setDoInput(true);
				conn.connect();
				char[] buffer = new char[1024];
				int count = 0;
				StringBuilder sBuilder = null;
				// A non-200 code skips parsing and shows the server-error toast; exceptions such
				// as a 5-second timeout are only logged, with no toast.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					InputStreamReader inputReader = new InputStreamReader(is,
							"UTF-8");
					sBuilder = new StringBuilder();

					while ((count = inputReader.read(buffer, 0, buffer.length)) != -1) {
						sBuilder.append(new String(buffer, 0, count));
					}
					String json = sBuilder.toString();
					if (json != null) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							// getString throws JSONException when "status" is absent; that is
							// caught and logged.
							String status = jsonObject.getString("status");

							// Enabling submit must happen on the UI thread, hence runOnUiThread
							// from this worker thread.
							if (status.equals("0")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ForgetPassWord.this,
												"获取验证码成功！", Toast.LENGTH_SHORT)
												.show();
										submit.setEnabled(true);

									}
								});

							} else if(status.equals("2")) {
								// Status "2" gets the not-registered toast; any other status gives
								// no feedback.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ForgetPassWord.this,
												"该手机尚未注册！", Toast.LENGTH_SHORT)
												.show();

									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(ForgetPassWord.this, "访问服务器出错，请稍后再试！",
									Toast.LENGTH_SHORT).show();
						}
					});

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Built during Activity construction on the main thread, so the countdown messages are handled
	 * there and may touch codeval.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// 倒计时
			if (msg.what == 10) {
				codeval.setEnabled(true);
				codeval.setText("获取验证码");
				codeval.setBackgroundColor(Color.parseColor("#FF6E87"));

			}
			if (msg.what == 11) {
				codeval.setText(msg.arg1 + "s后获取");

			}

		}
	};

}
