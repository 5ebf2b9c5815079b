/*
 * Reads the order id and type from the intent once, requires a non-empty description, then POSTs
 * all three as form fields. The reply's status decides between closing with a broadcast and
 * showing the server's msg. A transport error only shows a toast, and the typed text stays in
 * place for another try.
 */
package com.quarevex.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quarevex.home.collectBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Files a complaint or an after-sale request on an order (extras "orderId" and "type") with
 * /order/appeal. "type" is what the caller passes: "问题申诉"/"问题申述", "申请售后", or the goods type
 * from the seller's list.
 */
public class IssueComplaint extends Activity {

	private EditText content;
	private Button submit;
	private ImageView back;
	private String orderId;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.issue_complaint);

		orderId = getIntent().getStringExtra("orderId");
		// Passed through unchanged as the form's type field; this screen does not check it.
		type = getIntent().getStringExtra("type");

		content = (EditText) findViewById(R.id.wentisubmit);
		submit = (Button) findViewById(R.id.tijiaoorder);
		back = (ImageView) findViewById(R.id.my_back);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String contentStr = content.getText().toString().trim();
				// The text is trimmed, so whitespace-only input is refused.
				if (contentStr.equals("")) {
					Toast.makeText(IssueComplaint.this, "请描述您遇到的问题",
							Toast.LENGTH_SHORT).show();
				} else {
					appeal(contentStr);
				}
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
	 * POSTs the form. Status 0 tells the order lists to reload (the "AFTERSALE" broadcast that
	 * NoAssessOrdersAdapter listens for) and closes the screen.
	 */
	private void appeal(final String contentStr) {
		StringRequest request = new StringRequest(Request.Method.POST,
				GlobleConnectUrlUtil.appealUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						collectBean bean = gson.fromJson(response, collectBean.class);
						if (bean.status == 0) {
							Toast.makeText(IssueComplaint.this, "提交成功",
									Toast.LENGTH_SHORT).show();
							// An action-only broadcast with no extras; every receiver registered
							// for "AFTERSALE" gets it.
							sendBroadcast(new Intent("AFTERSALE"));
							finish();
						} else {
							Toast.makeText(IssueComplaint.this, bean.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(IssueComplaint.this, "访问服务器出错，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderId", orderId);
				map.put("type", type);
				map.put("content", contentStr);
				return map;
			}
		};
		MyApplication.getHttpQueues().add(request);
	}
}
