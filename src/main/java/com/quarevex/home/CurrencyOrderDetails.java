/*
 * Order page for one goods item: it fetches the unit price by goodsId, lets the user change a
 * quantity, and submits an order request carrying that quantity. The url field is built from the
 * current user id when the instance is created. onCreate appends goodsId and the fixed price
 * suffix, and each submit appends the current count. The count and price fields are shared by the
 * buttons, the price response and the submit handler.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quarevex.myself.RootAccountBean;
import com.velteTo.util.GlobleConnectUrlUtil;

public class CurrencyOrderDetails extends Activity {

	
	//提交按钮
		private Button paySubmit;
		private RequestQueue mQueue; 
		/**
		 * This initializer runs when the instance is created, before onCreate, so
		 * MyApplication.userInfo must already be set by then.
		 */
		private String url=GlobleConnectUrlUtil.URLHead + "/order/createOrders?userId=" + MyApplication.userInfo.getId() + "&way=%E5%AE%9A%E4%BB%B7&goodsId=";
		/**
		 * Ends in "&num=" so the count appended at submit becomes that parameter's value.
		 */
		private String add="&price=12&num=";
		/**
		 * Stays 0.0 until the goods response arrives, so clicks before then show a total of 0.0.
		 */
		private double price; //单价
		private TextView tvCount;//统计数量
		private TextView tvAdd;
		private TextView tvReduce;
		private TextView tvTotal;//统计总价
		private int count = 1;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getActionBar().hide();
			setContentView(R.layout.currency_order_details);
			Intent intent = getIntent();
			String goodsId = intent.getStringExtra("goodsId");
			paySubmit = (Button) findViewById(R.id.paly_submit);
			tvAdd=(TextView)findViewById(R.id.tv_add);
			tvAdd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlike reduce, this button has no upper limit on count.
					count++;
					tvCount.setText((count + ""));
					tvTotal.setText((price * count + ""));
					
				}
			});
			tvTotal=(TextView)findViewById(R.id.tv_total_price);
			tvCount=(TextView)findViewById(R.id.tv_count);
			tvReduce=(TextView)findViewById(R.id.tv_reduce);
			tvReduce.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// count never drops below 1.
					if(count>1){
					count--;
					tvCount.setText((count + ""));
					tvTotal.setText((price * count + ""));
					}
				}
			});
			mQueue = Volley.newRequestQueue(this); 	// 实例化请求队列
			// 单价 comes with the goods; the total then shows the current count.
			mQueue.add(new StringRequest(Request.Method.GET, GlobleConnectUrlUtil.getByGoodsUrl + "?goodsId=" + goodsId,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// If the body has no data or a non-numeric price, this throws, and
							// price stays at its previous value.
							price = Double.valueOf(new Gson().fromJson(response, RootAccountBean.class).data.price);
							tvTotal.setText((price * count + ""));
						}
					}, null));
			
			// Example: goodsId "42" gives a url ending in "goodsId=42&price=12&num="; a submit
			// with count 3 then sends "...&num=3".
			url=url+goodsId+add;
			System.out.println("&&&&&"+url);
			paySubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// count is read at click time, so the request always carries the value
					// currently on screen.
					StringRequest param = new StringRequest(Request.Method.GET,

							url + count, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									
										Gson gson=new Gson();
										collectBean bean = gson.fromJson(
												response.toString(), collectBean.class);
										// A status of 0 means the order was created; otherwise the
										// server's msg is shown.
										if (bean.status == 0) {
											Toast.makeText(CurrencyOrderDetails.this,
													"下单成功", Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(CurrencyOrderDetails.this,
													bean.msg, Toast.LENGTH_SHORT)
													.show();
										}
									
								}
							}, null);
					mQueue.add(param);
					
				}
			});
		}

}
