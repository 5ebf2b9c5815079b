/*
 * Runs phone-number registration. One Task listener handles every button: it starts background
 * threads that send either an SMS-code request or the registration form through the shared TaskSub
 * runnable, while another thread drives a 60-second countdown on the code button. TaskSub reads
 * the httpUrl and httpBody fields when it runs, so both must be set before its thread starts, and
 * it passes the server text to handler as message 1. The handler runs on the main thread and does
 * all view updates: message 11 shows the seconds left, 10 re-enables the code button, and 1
 * interprets the server reply.
 */
package com.user.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.UserRegistrBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Pattern;

public class UserRegistration extends Activity {
	private ImageView See;
	private ImageView againSee;
	private EditText pass;
	private EditText phone;
	private Button reg;
	private ImageView backbar;
	private Button code;

	/**
	 * Visibility state shared by both password-reveal icons; true means the next press shows the
	 * text.
	 */
	private boolean flag = true;
	/**
	 * True until the first code request is sent; after that, pressing the code button relaunches
	 * the screen instead of asking again.
	 */
	private boolean cflag = true;
	/**
	 * Set once a code request has started; the handler acts on a success reply only after this.
	 */
	private boolean last = false;

	private EditText validate;
	private EditText againpass;

	private URL url = null;
	private HttpURLConnection conn = null;
	private String httpUrl;
	private String httpBody;// POST请求体，为null时发GET请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_registration);
		getActionBar().hide();

		// 密码点击按钮
		See = (ImageView) findViewById(R.id.see_pass_icon);
		pass = (EditText) findViewById(R.id.pass_input);
		phone = (EditText) findViewById(R.id.phone_input);

		againSee = (ImageView) findViewById(R.id.again_see_pass_icon);
		againpass = (EditText) findViewById(R.id.again_pass_input);
		// 短信验证码,注册按钮
		code = (Button) findViewById(R.id.code_bt);
		reg = (Button) findViewById(R.id.reg_submit);

		backbar = (ImageView) findViewById(R.id.back_bar);

		validate = (EditText) findViewById(R.id.validate_code);

		// 重复密码获得焦点的时候，设置注册按钮不透明
		againpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					reg.setAlpha(1);
				} else {
					reg.setAlpha(0.4f);
				}
			}
		});

		Task task = new Task();
		See.setOnClickListener(task);
		againSee.setOnClickListener(task);
		reg.setOnClickListener(task);
		backbar.setOnClickListener(task);
		code.setOnClickListener(task);
	}

	class Task implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取验证码
			case R.id.code_bt:
				// 发送验证码要在手机号输入之后
				String phone1 = phone.getText().toString().trim();
				// Only the length is checked: fewer than 11 characters is rejected, and any longer
				// text passes whatever it contains.
				if (phone1.length() < 11) {
					Toast.makeText(UserRegistration.this, "请输入手机号。", Toast.LENGTH_SHORT)
							.show();
				} else {
					code.setTextColor(Color.parseColor("#ffffff"));
					code.setBackgroundColor(Color.parseColor("#22000000"));
					// Disabled before the countdown starts, so the button cannot be pressed again
					// until message 10 re-enables it.
					code.setEnabled(false);

					// The countdown runs on its own thread because it sleeps; it reaches the views
					// only through handler.
					new Thread() {
						public void run() {
							// 点击获取验证码后，从60秒开始倒计时
							for (int i = 60; i >= 0; i--) {
								try {
									// Each pass posts message 11 with the seconds left in arg1.
									// That is 61 messages, from 60 down to 0, about a second
									// apart, and message 10 follows to restore the button.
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

					if (cflag) {
						String phoneStr = phone.getText().toString().trim();
						if (!phoneStr.equals("") && phoneStr != null) {
							cflag = false;
							UserRegistration.this.code
									.setBackgroundColor(Color.GRAY);
							// The phone is URL-encoded so characters such as '+' survive the query
							// string; the purpose parameter marks the code as one for
							// registration.
							httpUrl = GlobleConnectUrlUtil.getCodeUrl
									+ "?phone=" + Uri.encode(phoneStr) + "&purpose="
									+ "register";
							// A null body makes TaskSub send a GET.
							httpBody = null;

							new Thread(TaskSub).start();
							last = true;
						}
					} else {
						// Instead of sending another code, this path opens a fresh instance and
						// finishes this one, which also resets cflag and last.
						UserRegistration.this.code.setBackgroundColor(Color
								.parseColor("#22000000"));
						UserRegistration.this.code.setEnabled(false);
						startActivity(new Intent().setClass(
								UserRegistration.this,
								UserRegistration.class));
						UserRegistration.this.finish();
					}

				}
				break;
			// 返回按钮
			case R.id.back_bar:
				Intent inn = new Intent();
				inn.setClass(UserRegistration.this, UserLogin.class);
				UserRegistration.this.startActivity(inn);
				UserRegistration.this.finish();
				break;
			// 注册提交信息
			case R.id.reg_submit:
				String Pphone = phone.getText().toString().trim();
				String Pvalidate = validate.getText().toString().trim();
				String Ppassword = pass.getText().toString().trim();
				String Passagain = againpass.getText().toString().trim();

				if (!Pphone.equals("") && !Pvalidate.equals("")
						&& !Ppassword.equals("") && !Passagain.equals("")) {
					// Accepts six or more letters, digits or underscores that are neither all
					// digits nor all letters: "abc123" and "abc_de" pass, while "123456" and
					// "abcdef" fail.
					String pWord = "^(?!\\d+$|[a-zA-Z]+$)\\w{6,}$";
					boolean ps = Pattern.matches(pWord, Ppassword);
					if (ps) {
						if (Ppassword.equals(Passagain)) {
							// 提交注册信息，密码在POST请求体中
							httpUrl = GlobleConnectUrlUtil.userRegisterUrl;
							// Each value is URL-encoded, and the form travels in the POST body
							// instead of the URL.
							httpBody = "phone=" + Uri.encode(Pphone) + "&code=" + Uri.encode(Pvalidate)
									+ "&password=" + Uri.encode(Ppassword);
							new Thread(TaskSub).start();
						} else {
							Toast.makeText(UserRegistration.this, "两次密码输入不一样",
									3).show();
						}
					} else {
						Toast.makeText(UserRegistration.this,
								"密码长度大于6位，字母和数字组合", 3).show();
					}
				} else {
					Toast.makeText(UserRegistration.this, "请检查输出项",
							3).show();
				}
				break;
			// 显示密码
			case R.id.see_pass_icon:
				if (flag) {
					pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					See.setImageResource(R.drawable.see_pass_icon);
					flag = flag ? false : true;
				} else if (!flag) {
					pass.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					See.setImageResource(R.drawable.no_pass_icon);
					flag = flag ? false : true;
				}
				break;
			// 显示重复后的密码
			case R.id.again_see_pass_icon:
				if (flag) {
					againpass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					againSee.setImageResource(R.drawable.see_pass_icon);
					flag = flag ? false : true;
				} else if (!flag) {
					againpass.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					againSee.setImageResource(R.drawable.no_pass_icon);
					flag = flag ? false : true;
				}
				break;
			}
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the background
	 * threads only send it messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 10) {
				code.setEnabled(true);
				code.setText("获取验证码");
				code.setBackgroundColor(Color.parseColor("#FF6E87"));
			}
			if (msg.what == 11) {
				code.setText(msg.arg1 + "s" + "后获取");
			}
			if (msg.what == 1) {
				Bundle data = msg.getData();
				String codeValue = data.getString("codeValue");
				// 使用gson解析json数据
				Gson gson = new Gson();
				UserRegistrBean userBean = gson.fromJson(codeValue,
						UserRegistrBean.class);

				// Replies are told apart by searching the raw text for known server messages, not
				// by using the parsed bean. A success reply counts only once last is true, and a
				// reply matching none of the four texts shows nothing.
				if (codeValue.contains("注册成功") && last == true) {
					// 最终注册成功
					Toast.makeText(UserRegistration.this, "注册成功",
							3).show();
					Intent in = new Intent().setClass(
							UserRegistration.this, UserLogin.class);
					startActivity(in);
					UserRegistration.this.finish();
				} else if (codeValue.contains("手机号已注册")) {
					Toast.makeText(UserRegistration.this, "手机号已注册",
							3).show();
				} else if (codeValue.contains("验证码错误")) {
					Toast.makeText(UserRegistration.this, "验证码错误",
							3).show();
				} else if (codeValue.contains("验证码过期")) {
					Toast.makeText(UserRegistration.this, "验证码过期",
							3).show();
				}
			}
		};
	};

	Runnable TaskSub = new Runnable() {

		@Override
		public void run() {
			// 请求网络，读取返回内容
			StringBuilder sb = null;
			// Copied once, so the GET or POST choice and the bytes written come from the same
			// value even if another click reassigns httpBody meanwhile.
			String body = httpBody;
			try {
				url = new URL(httpUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod(body == null ? "GET" : "POST");
				// Connecting and reading each give up after 5000 ms; the resulting IOException is
				// only printed.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);

				conn.setDoInput(true); // 允许输入流，即允许下载
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// The body has to be written before connect and getResponseCode; getting the
					// output stream opens the connection itself.
					conn.getOutputStream().write(body.getBytes("UTF-8"));
				}
				conn.connect();

				char[] buffer = new char[1024];

				int responseCode = conn.getResponseCode();
				// Only a 200 reply's body is read.
				if (responseCode == 200) {
					InputStream is = conn.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					sb = new StringBuilder();
					int len = 0;
					while ((len = isr.read(buffer, 0, buffer.length)) != -1) {
						// Decodes UTF-8 in chunks of up to 1024 chars and appends only the len
						// chars each read returned.
						sb.append(new String(buffer, 0, len));
					}
					Log.i("TAG", sb.toString());
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// sb is still null after an exception or a non-200 reply, and then no message reaches
			// the handler.
			if (sb != null) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("codeValue", sb.toString());
				msg.what = 1;
				msg.setData(data);
				// Sending to handler moves the toasts and navigation for this reply onto the main
				// thread.
				handler.sendMessage(msg);
			}
		}
	};

}
