/*
 * Collects and uploads a payout account, either the default account type or a bank card. The
 * caller's extra "添加方式" decides the mode: "0" keeps the layout's default labels with type "1", "1"
 * relabels the form for bank cards with type "2". On confirm, the matching bind method checks the
 * two account fields and then calls upPayInfo. upPayInfo sends userId, account, name and type as a
 * GET to addAccountUrl. On a status "0" reply, it may mark the bank as bound in memory and in the
 * userInfo preferences, then closes the screen.
 */
package com.quarevex.myself;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.example.virtualaccount.util.DialogUtils;
import com.example.virtualaccount.util.ValidationUtils;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.elsavio.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChoosePayWayActivity extends BaseActivity {
	private Button mConfirm;
	private EditText et_pay_number;
	private EditText et_cpay_number;
	private EditText et_pay_name;
	private String pay_number;
	private String cpay_number;
	private String name;
	private ImageView my_back;
	private RequestQueue mQueue;
	private String url = GlobleConnectUrlUtil.addAccountUrl + "?userId=";
	private TextView tv_payway;
	private TextView tv_zhanghu;

	private Intent intent;
	private Bundle bundle;
	private String type;
	private String idStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_pay_way);
		// initViews must run before initPayViews, because initPayViews writes labels and hints
		// into the views it looks up. initDatas loads idStr before any click can call upPayInfo.
		initViews();
		initPayViews();
		initDatas();
		mQueue = Volley.newRequestQueue(this);
		setClickListener();
	}

	/**
	 * Reads the mode from the launching intent's extras and maps it to the type code sent to the
	 * server. "0" gives "1", "1" gives "2" and switches the texts to bank-card wording.
	 */
	private void initPayViews() {
		intent = getIntent();
		bundle = intent.getExtras();
		String addMode = bundle.getString("添加方式");
		if (addMode.equals("0")) {
			type = "1";

		} else if (addMode.equals("1")) {
			tv_payway.setText("添加银行卡");
			tv_zhanghu.setText("银行卡账户");
			et_pay_number.setHint("个人银行卡账户");
			et_cpay_number.setHint("请核对银行卡账户");
			et_pay_name.setHint("请输入银行卡姓名");
			type = "2";

		}
	}

	@Override
	protected void initViews() {
		mConfirm = (Button) findViewById(R.id.choose_pay_btn_confirm);
		et_pay_number = (EditText) findViewById(R.id.et_pay_number);
		et_cpay_number = (EditText) findViewById(R.id.et_cpay_number);
		et_pay_name = (EditText) findViewById(R.id.et_pay_name);
		my_back = (ImageView) findViewById(R.id.my_back);
		tv_payway = (TextView) findViewById(R.id.tv_payway);
		tv_zhanghu = (TextView) findViewById(R.id.tv_zhanghu);
	}

	@Override
	protected void initDatas() {
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		idStr = sharedPreferences.getString("id", "");
	}

	private void setClickListener() {
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatches on the type set in initPayViews. "1" needs only matching fields,
				// while "2" also requires ValidationUtils.isBankNumber to pass.
				if (type.equals("1")){
					bindAlipay();
				}else if (type.equals("2")) {
					bindBankCard();
				}

			}
		});
		my_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 绑定支付宝流程
	 */
	private void bindAlipay() {
		pay_number = et_pay_number.getText().toString().trim();
		cpay_number = et_cpay_number.getText().toString().trim();
		// The fields are trimmed before comparing, so " 123 " and "123" count as equal. On
		// mismatch both fields are cleared so the user re-enters them.
		if (pay_number.equals(cpay_number)) {
			upPayInfo();
		} else {
			et_pay_number.setText(null);
			et_cpay_number.setText(null);
			DialogUtils.showShortToast(this, "两次账户输入不一致，请确认");
		}
	}

	/**
	 * 绑定银行卡流程
	 */
	private void bindBankCard() {
		pay_number = et_pay_number.getText().toString().trim();
		cpay_number = et_cpay_number.getText().toString().trim();
		// A bank number must pass ValidationUtils.isBankNumber and then match the confirm field.
		// Either failure clears both fields and shows the same message.
		if (ValidationUtils.isBankNumber(pay_number)) {
			if (pay_number.equals(cpay_number)) {
				upPayInfo();
			} else {
				et_pay_number.setText(null);
				et_cpay_number.setText(null);
				DialogUtils.showShortToast(this, "银行卡位数不正确或两次账号输入不一致，请确认");
			}
		} else {
			et_pay_number.setText(null);
			et_cpay_number.setText(null);
			DialogUtils.showShortToast(this, "银行卡位数不正确或两次账号输入不一致，请确认");
		}
	}

	/**
	 * 上传至服务器
	 */
	private void upPayInfo() {
		// The account is re-read from the field here rather than reusing the value checked by the
		// caller. The name must be non-empty, or only a toast is shown and nothing is sent.
		pay_number = et_pay_number.getText().toString().trim();
		name = et_pay_name.getText().toString().trim();
		if (!name.equals("")) {
			String purl = "";
			try {
				// Only name and type are URL-encoded. For idStr "7", the result appends
				// "7&account=…&name=…&type=2" to the base "…?userId=".
				purl = idStr + "&account=" + pay_number + "&name="
						+ URLEncoder.encode(name, "UTF-8") + "&type="
						+ URLEncoder.encode(type, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + purl;

			StringRequest request = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							ChoosePayWayAddFulsBean addFl = gson.fromJson(
									response, ChoosePayWayAddFulsBean.class);
							// A status of "0" counts as accepted and closes the screen after
							// showing the server's msg. Any other status shows msg and keeps the
							// form open for another try.
							if (addFl.getStatus().equals("0")) {
								Log.i("TAG", response);
								// The bound-bank flag is set only when the reply text also
								// contains "成功". It is written both to MyApplication.userInfo and
								// to the userInfo preferences so later launches see it.
								if (response.contains("成功")) {
									MyApplication.userInfo.setBoundBank(true);
									// 存入数据
									SharedPreferences sharedPreferences = getSharedPreferences(
											"userInfo", MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedPreferences.edit(); // 获取编辑器
									editor.putBoolean("boundBank", true);
									editor.commit();
								}
								DialogUtils.showShortToast(
										ChoosePayWayActivity.this,
										addFl.getMsg());
								finish();
							} else {
								DialogUtils.showShortToast(
										ChoosePayWayActivity.this,
										addFl.getMsg());
							}
						}
					}, null);
			mQueue.add(request);
		} else {
			Toast.makeText(getApplication(), "请输入姓名", Toast.LENGTH_SHORT).show();
		}
		// Resetting url after every attempt, whether sent or refused for an empty name, keeps a
		// second tap from appending a second query onto the first.
		url = GlobleConnectUrlUtil.addAccountUrl + "?userId=";

	}

}
