/*
 * Reads the order's id and price from the launching intent and shows them with the goods name and
 * server. It checks that all four buyer fields are filled before sending them. The jump to
 * PayDemoActivity happens inside submitBuyerInfo's response callback, and this screen is not
 * finished, so it stays in the back stack under payment. orderId and iprice are kept in fields
 * because both the request URL and the payment intent need them after onCreate returns.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.RootSubmitBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Equipment order form: the buyer fills in the receiving role, its level, QQ and phone for an
 * equipment order (extras "orderId", "shopName", "gameQinF", "iprice" as AccountOrderDetails
 * takes them), sends them to /order/buyerInfo and goes on to payment.
 */
public class FillEquipmentOrder extends Activity {

	private TextView title;
	private TextView server;
	private TextView price;
	private EditText roleRanks;// 角色等级
	private EditText roleName;// 收货角色名
	private EditText qq;
	private EditText phone;
	private Button submit;
	private ImageView back;
	private String orderId;
	/**
	 * Defaults to 0 when the extra is missing or was stored as another type.
	 */
	private double iprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.fill_equipment_order);

		title = (TextView) findViewById(R.id.shop_name);
		server = (TextView) findViewById(R.id.gameQF);
		price = (TextView) findViewById(R.id.price_order);
		roleRanks = (EditText) findViewById(R.id.role_ranks);
		roleName = (EditText) findViewById(R.id.ed_shouhuoA);
		qq = (EditText) findViewById(R.id.qq_touch);
		phone = (EditText) findViewById(R.id.ed_shouhuo_phone);
		submit = (Button) findViewById(R.id.zhifu_submit);
		back = (ImageView) findViewById(R.id.my_back);

		orderId = getIntent().getStringExtra("orderId");
		iprice = getIntent().getDoubleExtra("iprice", 0);
		title.setText(" 商品名: " + getIntent().getStringExtra("shopName"));
		server.setText(" 游戏名/区服: " + getIntent().getStringExtra("gameQinF"));
		// Shows the double as Java prints it, e.g. 25.0 becomes " 25.0元".
		price.setText(" " + iprice + "元");

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rankStr = roleRanks.getText().toString().trim();
				String nameStr = roleName.getText().toString().trim();
				String qqStr = qq.getText().toString().trim();
				String phoneStr = phone.getText().toString().trim();
				// Values are trimmed first, so a field of only spaces counts as empty; all four
				// are required and none is checked for format.
				if (rankStr.equals("") || nameStr.equals("") || qqStr.equals("")
						|| phoneStr.equals("")) {
					Toast.makeText(getApplicationContext(), "请完善收货信息",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The argument order is phone, qq, name, rank, which is not the order the fields
				// are read in above.
				submitBuyerInfo(phoneStr, qqStr, nameStr, rankStr);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Status 0 opens payment with the order id and price; any other status shows the server's
	 * message and stays here.
	 */
	private void submitBuyerInfo(String phoneStr, String qqStr, String nameStr,
			String rankStr) {
		String url;
		try {
			// The catch runs only if the platform lacks UTF-8, which every Java platform must
			// support, so in practice the request is always sent. URLEncoder turns a space into
			// "+".
			url = GlobleConnectUrlUtil.buyersubmitUrl + "?orderId=" + orderId
					+ "&buyerPhone=" + phoneStr + "&buyerQQ=" + qqStr
					+ "&roleName=" + URLEncoder.encode(nameStr, "UTF-8")
					+ "&roleGrades=" + URLEncoder.encode(rankStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Volley delivers onResponse on the main thread, so starting an activity
						// and showing a toast here need no handoff.
						Gson gson = new Gson();
						RootSubmitBean bean = gson.fromJson(response, RootSubmitBean.class);
						if (bean.getStatus() == 0) {
							Intent intent = new Intent(FillEquipmentOrder.this,
									PayDemoActivity.class);
							intent.putExtra("orderId", orderId);
							// The price goes to payment as a String by concatenation, e.g. 25.0
							// becomes "25.0".
							intent.putExtra("price", iprice + "");
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(),
									"支付失败：" + bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
		// The shared queue from MyApplication sends the request off the main thread.
		MyApplication.getHttpQueues().add(request);
	}
}
