/*
 * Shows the seller's detail screen for an order on one of their listed items, using the same
 * layout as the buyer's detail screen. onCreate reads every value from Intent extras, substitutes
 * empty text for missing buyer contact extras, and then lets the status text decide which rows are
 * shown. Buyer contact rows appear once the order is past payment, and their content depends on
 * whether the sale style mentions 账号. When a picture is listed, it loads that picture and queues a
 * GET for the profile of userId, whose response later fills the certification, nickname and
 * deal-count rows.
 */
package com.quarevex.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quavoVia.ShoperRoot;
import com.quavoVia.UserInfo;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;

import org.xutils.x;

// 已发布的商品的详情
public class MyPublishOrderDetail extends Activity {

	private TextView state;
	private TextView title;
	private TextView gameZone;
	private TextView style;
	private TextView price;
	private TextView orderNumber;
	private TextView createTime;
	private ImageView showPic;
	private ImageView back;
	private String stateString;
	private String titleStr;
	private String gameZoneStr;
	private String styleStr;
	private String priceStr;
	private String orderNumberStr;
	private String pictureStr;
	private String createTimeStr;
	private TextView content;
	private TextView payTime;
	private TextView dealTime;
	private String payTimeStr;
	private String dealTimeStr;
	private Intent intent;
	private String url = GlobleConnectUrlUtil.picturedownloadUrl;
	private TextView nickName, phone, volume, realName, tvPhone, tvAccount, tvqq, tvPassword;

	private LinearLayout hideView;
	private String userId;
	private RequestQueue mQueue;
	/**
	 * Buyer contact values from the extras. Each is replaced by an empty string when absent, so
	 * the labels show nothing instead of the literal text "null" that string concatenation would
	 * produce.
	 */
	private String buyerPhone, buyerQQ, roleName, buyerAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.my_order_detial);
		mQueue = Volley.newRequestQueue(this);

		state = (TextView) findViewById(R.id.order_status);
		title = (TextView) findViewById(R.id.order_title);
		gameZone = (TextView) findViewById(R.id.gameqf);
		style = (TextView) findViewById(R.id.dingbid);
		price = (TextView) findViewById(R.id.price_ding);
		orderNumber = (TextView) findViewById(R.id.order_numaber);
		createTime = (TextView) findViewById(R.id.create_Time);
		showPic = (ImageView) findViewById(R.id.show_pic_detail);
		back = (ImageView) findViewById(R.id.my_back);
		payTime = (TextView) findViewById(R.id.textFuu);
		dealTime = (TextView) findViewById(R.id.textcheng);

		nickName = (TextView) findViewById(R.id.nickname);// 店家昵称
		phone = (TextView) findViewById(R.id.phone_info);// 店家电话
		volume = (TextView) findViewById(R.id.volume_info);// 成交笔数
		realName = (TextView) findViewById(R.id.realName);// 是否认证
		// phone and tvPhone are both looked up from R.id.phone_info, so they are the same TextView
		// and whichever writes last wins.
		tvPhone = (TextView) findViewById(R.id.phone_info);// 买家手机号码
		tvAccount = (TextView) findViewById(R.id.account_info);// 买家账号
		tvqq = (TextView) findViewById(R.id.qq_info);// 买家qq号
		tvPassword = (TextView) findViewById(R.id.pwd_info);// 买家收货角色名

		intent = getIntent();

		hideView = (LinearLayout) findViewById(R.id.infomation_shoper);

		// 买家的联系方式

		if (intent.getStringExtra("buyerPhone") != null) {
			buyerPhone = intent.getStringExtra("buyerPhone");
		} else {
			buyerPhone = "";
		}

		if (intent.getStringExtra("buyerQQ") != null) {
			buyerQQ = intent.getStringExtra("buyerQQ");
		} else {
			buyerQQ = "";
		}

		if (intent.getStringExtra("roleName") != null) {
			roleName = intent.getStringExtra("roleName");
		} else {
			roleName = "";
		}
		// The buyer's receiving account is read from the extra named "roleGrades".
		if (intent.getStringExtra("roleGrades") != null) {
			buyerAccount = intent.getStringExtra("roleGrades");
		} else {
			buyerAccount = "";
		}

		stateString = intent.getStringExtra("state");
		titleStr = intent.getStringExtra("title");
		gameZoneStr = intent.getStringExtra("gameZone");
		styleStr = intent.getStringExtra("saleStyle");
		priceStr = intent.getStringExtra("price");
		orderNumberStr = intent.getStringExtra("shopId");
		pictureStr = intent.getStringExtra("picture");
		createTimeStr = intent.getStringExtra("createTime");
		userId = intent.getStringExtra("userId");
		payTimeStr = intent.getStringExtra("payTime");
		dealTimeStr = intent.getStringExtra("dealTime");
		// payTime and dealTime are skipped when null or empty (not yet paid, not yet dealt).
		if (payTimeStr != null && !payTimeStr.equals("")) {
			payTime.setText(" 付款时间:" + chooseTime(payTimeStr));
		}

		if (dealTimeStr != null && !dealTimeStr.equals("")) {
			dealTime.setText(" 成交时间:" + chooseTime(dealTimeStr));
		}

		state.setText(" 交易状态: " + stateString);
		title.setText(" " + titleStr);
		gameZone.setText(" " + gameZoneStr);
		style.setText(" " + styleStr);
		price.setText(" ¥ " + priceStr);
		orderNumber.setText(" 订单编号: " + orderNumberStr);
		// createTime is formatted with no null or empty check, unlike the two optional times
		// above, so it has to carry a millisecond string.
		createTime.setText(" 创建时间: " + chooseTime(createTimeStr));

		// An unpaid order hides the profile block and both time rows. The contact check below
		// reveals rows only for later states.
		if (stateString.equals("待付款")) {
			hideView.setVisibility(View.GONE);
			payTime.setVisibility(View.GONE);
			dealTime.setVisibility(View.GONE);
		}

		// 当商品处于待发货，待收货，已成交，已收货的时候，显示联系方式
		Log.i("TAG", "状态：" + stateString);
		if (stateString.equals("待发货") || stateString.equals("待收货") || stateString.equals("已成交")
				|| stateString.equals("已收货")) {
			// An account-style sale shows only the buyer's phone and QQ. Any other style also puts
			// the receiving account and role name into the account and password rows.
			if (styleStr.contains("账号")) {
				// 显示买家qq 手机号码
				tvPhone.setVisibility(View.VISIBLE);
				tvqq.setVisibility(View.VISIBLE);
				tvPhone.setText("买家手机号：" + buyerPhone);
				tvqq.setText("买家QQ号：" + buyerQQ);
			} else {
				tvPhone.setVisibility(View.VISIBLE);
				tvqq.setVisibility(View.VISIBLE);
				tvPassword.setVisibility(View.VISIBLE);
				tvAccount.setVisibility(View.VISIBLE);

				// 显示买家的联系方式
				tvPhone.setText("买家手机号：" + buyerPhone);
				tvqq.setText("买家QQ号：" + buyerQQ);
				tvAccount.setText("买家收货账号：" + buyerAccount);
				tvPassword.setText("买家收货角色名：" + roleName);
			}
		}

		/**
		 * 设置返回上一级
		 */
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// Only the first comma-separated entry matters. If that entry is the literal text "null",
		// both the picture and the profile request are skipped, and the profile rows keep their
		// layout text.
		String[] picStr = pictureStr.split(",");

		if (!picStr[0].equals("null")) {
			String newUrl = url + picStr[0];
			x.image().bind(showPic, newUrl);
			// Here the profile lookup sits inside the picture check, whereas MyOrderDetail always
			// sends it.
			String userUrlString = GlobleConnectUrlUtil.getByIdUrl + "?userId=" + userId;
			System.out.println(userUrlString);
			StringRequest userRequest = new StringRequest(Request.Method.GET, userUrlString,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							Gson gson = new Gson();
							ShoperRoot root = gson.fromJson(response, ShoperRoot.class);

							UserInfo info = root.data;
							if (info.realName) {
								realName.setText(" 身份认证: 已认证");
							} else {
								realName.setText(" 身份认证: 未认证");
							}
							nickName.setText(" 商家昵称:" + info.nickname);

							// The response fills only certification, nickname and deal count; the
							// credit and phone values in UserInfo are not shown on this screen.
							volume.setText(" 成交笔数:" + info.volume);
						}
					}, null);
			mQueue.add(userRequest);
		}

	}

	/**
	 * Reads the string as epoch milliseconds and prints it as yyyy-MM-dd HH:mm:ss in the device
	 * time zone; e.g. "60000" is one minute after the epoch.
	 */
	public String chooseTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Long.valueOf(time));
	}

}
