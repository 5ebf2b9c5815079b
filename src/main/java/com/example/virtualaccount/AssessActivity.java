/*
 * Lets the user rate and review one order. onCreate reads the order id from the "orderId" intent
 * extra, creates a Volley queue, binds the views and then attaches the click handlers. The submit
 * click reads the text and the star rating and posts them to the orderByUser URL. The reply text
 * is matched by substring to pick a toast; on success an "ASSESS" broadcast is sent and the screen
 * closes. initView has to run before setOnClickListener, because the handlers are attached to the
 * views that initView looks up.
 */
package com.example.virtualaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.view.RefreshData;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.HashMap;
import java.util.Map;

public class AssessActivity extends Activity {

	private TextView tv_submit_assess;
	private EditText et_assess_input;
	private ImageView my_back;
	/**
	 * Created once in onCreate. Each tap on submit adds a new request to this queue.
	 */
	private RequestQueue mQueue;
	private String orderId;
	private RatingBar ratingbar;
	double x1;
	double x2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assess);
		this.getActionBar().hide();
		//初始化一个请求队列
		mQueue = Volley.newRequestQueue(this);
		orderId = this.getIntent().getStringExtra("orderId");
		initView();
		initData();
		setOnClickListener();
	}
	
	private void setOnClickListener() {
		//activity_assess返回按钮
		my_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AssessActivity.this.finish();
			}
		});
		//提交评价按钮
		tv_submit_assess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获得评价内容
				final String content = et_assess_input.getText().toString().trim();
				//获取评分等级
				final int numStars = (int) ratingbar.getRating();
				String url = GlobleConnectUrlUtil.orderByUser;
				StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if(response != null) {
							// The success marker is tested first, so a reply that contains both
							// markers counts as success. Any other non-null reply falls through to
							// the generic error toast.
							if(response.contains("评价成功")) {
								Toast.makeText(AssessActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
								RefreshData refData = new RefreshData() {
									
									@Override
									public void refreshView() {
										
										
									}
								};
								refData.refreshView();
								// NoAssessOrdersAdapter reloads the 待评价 list on this broadcast.
								sendBroadcast(new Intent("ASSESS"));
								AssessActivity.this.finish();
							}else if(response.contains("该订单已评价")) {
								Toast.makeText(AssessActivity.this, "该订单已评价", Toast.LENGTH_SHORT).show();
								
							}else {
								Toast.makeText(AssessActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
							}
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						HashMap<String, String> hashMap = new HashMap<String,String>();
						hashMap.put("orderId", orderId);
						hashMap.put("content", content);
						// The rating is sent as a form field in text form, for example 4 becomes
						// "4".
						hashMap.put("star", numStars+"");
						return hashMap;
					}
				};
				
				mQueue.add(request);
			}
		});
		
	}
	private void initData() {
		
	}
	private void initView() {
		//提交评价按钮
		tv_submit_assess =  (TextView) findViewById(R.id.tv_submit_assess);
		//评价输入框
		et_assess_input = (EditText) findViewById(R.id.et_assess_input);
		//activity_assess返回按钮
		my_back = (ImageView) findViewById(R.id.my_back);
		//ratingbar
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		// Lets the bar take touch input, so the user can set a rating instead of only seeing one.
		ratingbar.setIsIndicator(false);
	}
}
