/*
 * Builds the auction "me" page as a fragment. It loads the user's head picture from the server,
 * using a path kept in the "userInfo" shared preferences. It also sends taps on five rows to other
 * activities. onCreate must run first, because it sets the context and the Volley queue that
 * onCreateView uses for the picture request; the nested Monitor handles all five row taps.
 */
package com.auction.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

public class AuctionMe extends Fragment{
	private RelativeLayout process;
	private RelativeLayout needKnow;
	private RelativeLayout auctioning;
	private RelativeLayout myTook;
	private RelativeLayout myOver;
	/**
	 * A single Intent is reused for every tap; each case only resets its target class with
	 * setClass before starting it, and no extras are ever put on it.
	 */
	private Intent intent = new Intent();
	private Context context;
	public SharedPreferences sharedPreferences = null;
	private ImageView head;
	private RequestQueue mQueue;
	/**
	 * The stored head path is appended raw to this prefix to form the download address.
	 */
	private String url = GlobleConnectUrlUtil.URLHead + "/file/download?path=";
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		// getActivity() supplies the host activity here, so the fragment must already be attached;
		// context and mQueue are then read by onCreateView and Monitor.
		context = getActivity();
		mQueue = Volley.newRequestQueue(context);
	}
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.auction_me, container, false);
		
			head = (ImageView)view.findViewById(R.id.user_headpic);
		
		// 初始化Controller相关的控件
		process = (RelativeLayout) view.findViewById(R.id.my_liucheng);
		needKnow = (RelativeLayout) view.findViewById(R.id.my_knows);
		auctioning = (RelativeLayout)view.findViewById(R.id.auctioning);
		myTook = (RelativeLayout)view.findViewById(R.id.my_took);
		myOver = (RelativeLayout)view.findViewById(R.id.my_over);
		//从sharedpreferences读取用户个人信息中的头像路径
		sharedPreferences = this.context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		String path = sharedPreferences.getString("head", "");
		// Volley treats maxWidth and maxHeight of 0 as no scaling, and decodes the picture as
		// RGB_565. If any Volley error occurs, the error listener shows the bundled default head
		// picture instead.
		ImageRequest imageRequest = new ImageRequest(
				url + path,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						head.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						head.setImageResource(R.drawable.default_head_pic);
					}
				});
		mQueue.add(imageRequest);
		// 为各功能项添加监听器
		Monitor mon = new Monitor();
		process.setOnClickListener(mon);
		needKnow.setOnClickListener(mon);
		auctioning.setOnClickListener(mon);
		myTook.setOnClickListener(mon);
		myOver.setOnClickListener(mon);
		return view;
	}
	class Monitor implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_liucheng:
				intent.setClass(context, BidProcess.class);
				startActivity(intent);
				break;
			case R.id.my_knows:
				intent.setClass(context, GuaranteeNotice.class);
				startActivity(intent);
				break;
			// The auctioning, my_took and my_over rows all start MyAuctionOrder with the same bare
			// intent, so the started screen gets no sign of which row was tapped.
			case R.id.auctioning:
				intent.setClass(context, MyAuctionOrder.class);
				startActivity(intent);
				break;
			case R.id.my_took:
				intent.setClass(context, MyAuctionOrder.class);
				startActivity(intent);
				break;
			case R.id.my_over:
				intent.setClass(context, MyAuctionOrder.class);
				startActivity(intent);
				break;

			}
		}

	}
}
