/*
 * Starts the paid merchant certification flow. onCreate builds an order-creation GET URL from the
 * stored user id. The submit listener first checks MyApplication.userInfo.isMerchant() to refuse
 * repeat certification. Otherwise it queues the request, parses the reply with Gson into
 * CertificRoot, and, when it holds data, opens PayDemoActivity with the order id, a fixed price
 * and a tag naming this flow.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.CertificIdBean;
import com.quavoVia.CertificRoot;
import com.velteTo.util.GlobleConnectUrlUtil;

public class BusinessCertific extends Activity {
	private LinearLayout back;
	private Button right;
	private String url;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.business_certific);
		back = (LinearLayout) findViewById(R.id.my_back);
		right = (Button) findViewById(R.id.right_submit);
		// The URL is completed once in onCreate. Every tap reuses the same string, so repeated
		// taps send an identical request.
		url = GlobleConnectUrlUtil.CreateOders + "?userId=";

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessCertific.this.finish();
			}
		});
		
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		if (sharedPreferences != null) {
			// The id defaults to an empty string when none is stored, giving "…?userId=&way=…".
			String idStr = sharedPreferences.getString("id", "");
			url = url + idStr
					+ "&way=%E8%AE%A4%E8%AF%81&goodsId=10000&price=&num";
		}
		mQueue = Volley.newRequestQueue(this);
		right.setOnClickListener(null);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Merchant status is read from the in-memory MyApplication.userInfo, not from the
				// server, before any request is made.
				if (MyApplication.userInfo.isMerchant()) {
					Toast.makeText(BusinessCertific.this, "你已是认证商家，不可重复认证。", Toast.LENGTH_SHORT).show();
				} else {
					StringRequest request = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Only a non-null body is parsed. Gson maps it onto CertificRoot,
							// whose data field carries the created order.
							if (response != null) {
								Gson gson = new Gson();
								CertificRoot certificRoot = gson.fromJson(
										response, CertificRoot.class);
								// The order id for payment comes from the response's data object; a refused
								// request has none and goes no further.
								CertificIdBean certificIdBean = certificRoot.data;
								if (certificIdBean == null) {
									Toast.makeText(BusinessCertific.this, "认证失败，请稍后再试", Toast.LENGTH_SHORT).show();
									return;
								}
								Intent in = new Intent();
								Bundle bundle = new Bundle();
								// The price is a fixed "240" and goes to PayDemoActivity together
								// with the server's order id. The "TAGBusiness" extra tells the
								// payment screen which flow started it.
								bundle.putString("price", "240");
								 bundle.putString("orderId", certificIdBean.id);
								in.putExtra("TAG", "TAGBusiness");
								in.putExtras(bundle);
								startActivity(in.setClass(BusinessCertific.this, PayDemoActivity.class));
							}
						}
					}, null);
					mQueue.add(request);
				}
				
				
			}
		});
	}

}
