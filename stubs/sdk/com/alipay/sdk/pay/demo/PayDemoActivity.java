// Stand-in for the Alipay SDK's sample pay package, which apps copy into their sources.
package com.alipay.sdk.pay.demo;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * Stand-in for the Alipay sample pay screen: shows the order it was started for (extras
 * "orderId", "price", and "TAG" = "TAGBusiness" for the merchant certification fee) with a pay
 * button. Pays through PayTask on a worker thread; when paid, reports the payment to the backend
 * (POST /order/alipayNotify, orderId and trade_status=TRADE_SUCCESS) and closes.
 */
public class PayDemoActivity extends Activity {

	private static final int SDK_PAY_FLAG = 1;

	private String orderId;
	private String price;
	private String subject;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					notifyPaid();
				} else {
					Toast.makeText(PayDemoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
		// price comes as a String from most screens, as a double from one branch of AccountOrderDetails
		Bundle extras = getIntent().getExtras();
		Object priceExtra = extras == null ? null : extras.get("price");
		price = priceExtra == null ? "" : String.valueOf(priceExtra);
		subject = "TAGBusiness".equals(getIntent().getStringExtra("TAG")) ? "商家认证" : "订单支付";

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);

		TextView tvSubject = new TextView(this);
		tvSubject.setText(subject);
		tvSubject.setTextSize(20);
		root.addView(tvSubject);

		TextView tvOrderId = new TextView(this);
		tvOrderId.setText("订单号: " + orderId);
		root.addView(tvOrderId);

		TextView tvPrice = new TextView(this);
		tvPrice.setText("金额: ¥" + price);
		root.addView(tvPrice);

		Button btnPay = new Button(this);
		btnPay.setText("确认支付");
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		root.addView(btnPay);

		setContentView(root);
	}

	private void pay() {
		// The order string is built here from the extras and carries no signature. The Alipay
		// sample instead builds its order with app_id and biz_content, then signs it with the
		// app's private key before calling payV2.
		final String orderInfo = "out_trade_no=" + orderId + "&total_amount=" + price
				+ "&subject=" + subject;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayDemoActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Tells the backend the order is paid, as Alipay's server notice would, then closes.
	 */
	private void notifyPaid() {
		// The Alipay sample stops at the toast. This stub also posts the payment to the app's
		// backend, and it closes the screen whether that request succeeds or fails.
		String url = GlobleConnectUrlUtil.URLHead + "/order/alipayNotify";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(PayDemoActivity.this, "访问服务器出错，请稍候再试...",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderId", orderId);
				params.put("trade_status", "TRADE_SUCCESS");
				return params;
			}
		};
		MyApplication.getHttpQueues().add(request);
	}
}
