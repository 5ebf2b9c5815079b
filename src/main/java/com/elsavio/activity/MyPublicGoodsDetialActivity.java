/*
 * Shows the details of one of the user's published goods orders. The order fields arrive as Intent
 * extras and are written into the layout; two Volley requests on a shared queue then fetch the
 * first picture and the seller's profile. onCreate must run initView, initData and setData in that
 * order, because setData needs both the found views and the extracted strings, and setData then
 * starts getInfo. Volley delivers responses on the main thread, where they update the views
 * directly.
 */
package com.elsavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.ShoperRoot;
import com.quavoVia.UserInfo;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;

public class MyPublicGoodsDetialActivity extends Activity {

	private TextView title;
	private TextView gameZone;
	private TextView style;
	private TextView price;
	private TextView orderNumber;
	private TextView createTime;
	private TextView paidTime;
	private TextView tradedTime;
	private TextView state;
	private TextView realName;
	private TextView nickName;
	private TextView phone;
	private TextView volume;
	private TextView credit;
	private TextView content;
	/**
	 * Created once in onCreate and shared by the picture request and the seller-info request.
	 */
	private RequestQueue mQueue;
	private TextView tv_qq;
	private ImageView my_back;

	private Intent intent;

	private String stateString;
	private String titleStr;
	private String gameZoneStr;
	private String styleStr;
	private String priceStr;
	private String orderNumberStr;
	private String createTimeStr;

	private ImageView showPic;

	/**
	 * Base address; the first picture name from the extras is appended to it.
	 */
	private String url = GlobleConnectUrlUtil.picturedownloadUrl;

	private String pictureStr;

	private String userId;
	private LinearLayout hideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_public_goods_detial);
		getActionBar().hide();
		mQueue = Volley.newRequestQueue(this);
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		// 设置数据
		setData();
		// 添加事件
		setOnClickListener();

	}

	// 添加事件
	private void setOnClickListener() {

		my_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyPublicGoodsDetialActivity.this.finish();

			}
		});
	}

	// 设置数据
	private void setData() {
		state.setText(" 交易状态: " + stateString);
		title.setText(" " + titleStr);
		gameZone.setText(" " + gameZoneStr);
		style.setText(" " + styleStr);
		price.setText(" ¥ " + priceStr);
		orderNumber.setText(" 订单编号: " + orderNumberStr);
		// The creation time arrives as a millisecond string and is turned into readable text by
		// chooseTime.
		createTime.setText(" 创建时间: " + chooseTime(createTimeStr));

		// An order still awaiting payment has no seller block, paid time or traded time to show,
		// so those views are removed from the layout. stateString must be non-null here because
		// equals is called on it.
		if (stateString.equals("待付款")) {
			hideView.setVisibility(View.GONE);
			paidTime.setVisibility(View.GONE);
			tradedTime.setVisibility(View.GONE);
		}

		// The picture extra is a comma-separated list, and only its first entry is shown:
		// "a.jpg,b.jpg" loads the base url plus "a.jpg". The literal text "null" marks an order
		// without a picture; then no request is sent and showPic keeps what the layout gives it.
		String[] picStr = pictureStr.split(",");
		if (!picStr[0].equals("null")) {

			String newUrl = url + picStr[0];
			// A max width and height of 0 tell Volley not to scale the bitmap, and RGB_565 decodes
			// with two bytes per pixel instead of four. On failure, the default_currency drawable
			// is shown.
			ImageRequest imageRequest = new ImageRequest(newUrl,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							showPic.setImageBitmap(response);
						}
					},
					0,
					0,
					Bitmap.Config.RGB_565,
					new com.android.volley.Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							showPic.setImageResource(R.drawable.default_currency);
						}
					});
			mQueue.add(imageRequest);
		}
		getInfo();
	}

	private void getInfo() {

		// The seller is looked up by the userId extra, passed as a query parameter.
		String userUrlString = GlobleConnectUrlUtil.getByIdUrl
				+ "?userId=" + userId;
		Log.d("xsp",userUrlString);

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				userUrlString, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				Gson gson = new Gson();
				// The reply is bound to ShoperRoot, and its data field supplies the seller's
				// certification flag, nickname, phone and deal count.
				ShoperRoot shoperRoot = gson.fromJson(response,ShoperRoot.class);
				UserInfo userInfo = shoperRoot.data;
				

				// realName is a boolean here and picks between the certified and uncertified
				// labels.
				if(userInfo.realName){
					realName.setText(" 身份认证: 已认证");
				}else{
					realName.setText(" 身份认证: 未认证");
				}
				nickName.setText(" 商家昵称:"+userInfo.nickname);
				phone.setText(" 商家手机号码:"+userInfo.phone);
				volume.setText(" 成交笔数:"+userInfo.volume);

			}
		}, null);
		mQueue.add(stringRequest);

	}

	// 初始化数据
	private void initData() {

		intent = getIntent();

		stateString = intent.getStringExtra("state");
		titleStr = intent.getStringExtra("title");
		gameZoneStr = intent.getStringExtra("gameZone");
		styleStr = intent.getStringExtra("saleStyle");
		priceStr = intent.getStringExtra("price");
		orderNumberStr = intent.getStringExtra("shopId");
		pictureStr = intent.getStringExtra("picture");
		createTimeStr = intent.getStringExtra("createTime");
		 userId = intent.getStringExtra("userId");
	}

	// 初始化控件
	private void initView() {

		state = (TextView) findViewById(R.id.order_status);
		title = (TextView) findViewById(R.id.order_title);
		gameZone = (TextView) findViewById(R.id.gameqf);
		style = (TextView) findViewById(R.id.dingbid);
		price = (TextView) findViewById(R.id.price_ding);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		orderNumber = (TextView) findViewById(R.id.order_numaber);
		createTime = (TextView) findViewById(R.id.create_Time);
		paidTime = (TextView) findViewById(R.id.tv_paytime);
		tradedTime = (TextView) findViewById(R.id.tv_dealtime);
		showPic = (ImageView) findViewById(R.id.show_pic_detail);
		my_back = (ImageView) findViewById(R.id.my_back);
		nickName = (TextView) findViewById(R.id.nickname);
		phone = (TextView) findViewById(R.id.phone_info);
		volume = (TextView) findViewById(R.id.volume_info);
		realName = (TextView) findViewById(R.id.realName);
		
		hideView = (LinearLayout) findViewById(R.id.infomation_shoper);


	}

	/**
	 * Treats the string as epoch milliseconds: Long.valueOf parses it and SimpleDateFormat formats
	 * the Long in the device's default time zone, so "0" gives 1970-01-01 00:00:00 on a UTC
	 * device. A non-numeric string throws NumberFormatException.
	 */
	private String chooseTime(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Long.valueOf(time));
	}

}
