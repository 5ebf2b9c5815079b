/*
 * Shows the buyer's detail screen for one order, using Intent extras plus one server lookup of the
 * seller. onCreate binds the views and copies the extras into fields. It then lets the Chinese
 * status text in stateString decide which parts are visible: the arbitration button, the seller
 * block and the time rows. It loads the first listed picture and queues a GET for the seller's
 * profile, whose response fills the seller rows only after onCreate has returned. userArbitration
 * sends the buyer's arbitration request on the application-wide queue, and chooseTime turns
 * epoch-millisecond strings into readable dates for the time rows.
 */
package com.quarevex.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.myorder.SendMessageData;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.dradaTec.test.DialogNotiffy;
import com.quavoVia.ShoperRoot;
import com.quavoVia.UserInfo;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyOrderDetail extends Activity {

	private TextView state;
	private TextView title;
	private TextView gameZone;
	private TextView style;
	private TextView price;
	private TextView orderNumber;
	private TextView createTime;
	private ImageView showPic;
	private ImageView back;
	/**
	 * Order status text from the "state" extra. It is compared against 待收货, 待付款 and 已成交 both in
	 * onCreate and inside the seller response callback, so the callback reads it after onCreate
	 * returns.
	 */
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
	/**
	 * Base address for pictures. The first entry of pictureStr is appended to it directly, with no
	 * separator added.
	 */
	private String url = GlobleConnectUrlUtil.picturedownloadUrl;
	private TextView nickName, phone, volume, realName, qqNum, account, pwd;
	private LinearLayout hideView;
	private String userId;
	/**
	 * Per-activity Volley queue, used only for the seller lookup. userArbitration uses the
	 * application's shared queue instead.
	 */
	private RequestQueue mQueue;
	private Button btnArbitration;
	private TextView tvContent;// 提示商家联系方式的textview
	private RelativeLayout rlNotice;
	private TextView tvCreditranke;
	/**
	 * Raw "zhongcai" extra, read once in onCreate to decide whether the arbitration notice starts
	 * visible.
	 */
	private String zhongcai;

	private TextView tvQQNumber;// 商家的qq群号
	private TextView tvQQAt;// @商家的qq号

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

		btnArbitration = (Button) findViewById(R.id.btn_zhongcai);
		tvContent = (TextView) findViewById(R.id.tv_zhongcai_notice);
		tvCreditranke = (TextView) findViewById(R.id.credit_ranke);

		// Each tap goes through userArbitration. Nothing here disables the button, so every tap
		// issues another request.
		btnArbitration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userArbitration();
			}
		});

		// 卖家qq群号
		tvQQNumber = (TextView) findViewById(R.id.tv_qq_number);
		tvQQNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = MyOrderDetail.this;
				// Opens the group-chat link through ACTION_VIEW only when checkApkExist finds the
				// app package installed. Otherwise a short toast says the app is missing, so
				// startActivity is never called without the package.
				if (checkApkExist(context, "com.tencent.mobileqq")) {
					String urls = "mqqwpa://im/chat?chat_type=group&uin=100000001&version=1";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls)));
				} else {
					Toast.makeText(MyOrderDetail.this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// @卖家
		tvQQAt = (TextView) findViewById(R.id.tv_qq);
		tvQQAt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = MyOrderDetail.this;
				// Same check as the group link, but this URI uses chat_type=wpa.
				if (checkApkExist(context, "com.tencent.mobileqq")) {
					String urls = "mqqwpa://im/chat?chat_type=wpa&uin=100000002&version=1";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls)));
				} else {
					Toast.makeText(MyOrderDetail.this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
				}
			}
		});

		nickName = (TextView) findViewById(R.id.nickname);// 店家昵称
		phone = (TextView) findViewById(R.id.phone_info);// 店家电话
		volume = (TextView) findViewById(R.id.volume_info);// 成交笔数
		realName = (TextView) findViewById(R.id.realName);// 是否认证
		qqNum = (TextView) findViewById(R.id.qq_info);// 卖家qq号
		account = (TextView) findViewById(R.id.account_info);// 发货或收货账号
		pwd = (TextView) findViewById(R.id.pwd_info);// 发货账号密码或收货角色名
		rlNotice = (RelativeLayout) findViewById(R.id.rl_contact_way);// 仲裁显示提示的布局

		intent = getIntent();

		hideView = (LinearLayout) findViewById(R.id.infomation_shoper);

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
		zhongcai = intent.getStringExtra("zhongcai");
		// The arbitration notice starts visible only when launched with zhongcai equal to "5", the
		// dealStatus code of 仲裁. userArbitration can also reveal it later.
		if (zhongcai != null && zhongcai.equals("5")) {
			rlNotice.setVisibility(View.VISIBLE);
		}

		// payTime and dealTime are epoch-millisecond strings, empty until that step. When an extra
		// is absent or empty, the TextView keeps its layout text.
		if (payTimeStr != null && !payTimeStr.equals("")) {
			payTime.setText(" 付款时间:" + chooseTime(payTimeStr));
		}

		if (dealTimeStr != null && !dealTimeStr.equals("")) {
			dealTime.setText(" 成交时间:" + chooseTime(dealTimeStr));
		}
		// Optional serialized contact bundle that fills the phone, QQ, account and password rows.
		// Which account pair is shown depends on whether the sale style mentions 账号: if so, the
		// seller's delivery account and password; otherwise, the buyer's receiving account and
		// role name.
		SendMessageData message = (SendMessageData) intent
				.getSerializableExtra("message");
		if (message != null) {
			// This text can be replaced later by the seller lookup response when the status is 待收货
			// or 已成交, because that callback runs after onCreate.
			phone.setText("卖家手机号：" + message.sellerPhone);
			phone.setVisibility(View.VISIBLE);

			qqNum.setText("卖家QQ号：" + message.sellerQQ);
			qqNum.setVisibility(View.VISIBLE);

			if (styleStr.contains("账号")) {
				account.setVisibility(View.VISIBLE);
				account.setText("卖家发货账号:" + message.sendAccount);
				pwd.setText("卖家发货账号密码：" + message.sendPassword);
				pwd.setVisibility(View.VISIBLE);

			} else {
				account.setVisibility(View.VISIBLE);
				account.setText("收货账号:" + message.buyerAccount); // 买家收货账号
				pwd.setText("收货角色名：" + message.roleName);
				pwd.setVisibility(View.VISIBLE);
			}
		}
		// 如果订单状态是待收货显示申请仲裁的按钮
		if (stateString.equals("待收货")) {
			btnArbitration.setVisibility(View.VISIBLE);
		}
		state.setText(" 交易状态: " + stateString);
		title.setText(" " + titleStr);
		gameZone.setText(" " + gameZoneStr);
		style.setText(" " + styleStr);
		price.setText(" ¥ " + priceStr);
		orderNumber.setText(" 订单编号: " + orderNumberStr);
		// createTime is formatted with no null or empty check, unlike payTime and dealTime, so the
		// createTime extra has to hold a numeric millisecond string.
		createTime.setText(" 创建时间: " + chooseTime(createTimeStr));

		// An unpaid order (待付款) hides the seller block and both time rows, even if they were
		// filled above.
		if (stateString.equals("待付款")) {
			hideView.setVisibility(View.GONE);
			payTime.setVisibility(View.GONE);
			dealTime.setVisibility(View.GONE);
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

		// Only the first comma-separated entry is displayed. A string without commas gives a
		// one-element array, e.g. "a.jpg" yields ["a.jpg"] and loads url + "a.jpg".
		String[] picStr = pictureStr.split(",");

		// The literal text "null" means no picture.
		if (!picStr[0].equals("null")) {
			String newUrl = url + picStr[0];
			// The xUtils image loader fetches the URL and sets the result on showPic
			// asynchronously.
			x.image().bind(showPic, newUrl);
		}
			// The seller lookup is queued whether or not a picture was shown, and it is keyed by
			// the userId extra.
			String userUrlString = GlobleConnectUrlUtil.getByIdUrl + "?userId="
					+ userId;
			System.out.println(userUrlString);
			StringRequest userRequest = new StringRequest(Request.Method.GET,
					userUrlString, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							Gson gson = new Gson();
							// The response JSON's data object maps onto UserInfo. Its realName
							// boolean selects between the two certification labels.
							ShoperRoot root = gson.fromJson(response,
									ShoperRoot.class);

							UserInfo info = root.data;
							if (info.realName) {
								realName.setText(" 身份认证: 已认证");
							} else {
								realName.setText(" 身份认证: 未认证");
							}
							tvCreditranke.setText("信用等级：" + info.credit);
							nickName.setText(" 商家昵称:" + info.nickname);

							// The seller's phone from the profile appears only once the order has
							// reached 待收货 or 已成交.
							if (stateString.equals("待收货") || stateString.equals("已成交")) {
								phone.setVisibility(View.VISIBLE);
								phone.setText(" 商家手机号码:" + info.phone);
							}

							volume.setText(" 成交笔数:" + info.volume);
						}
					}, null);
			// No error listener is passed, so a failed lookup leaves the seller rows with whatever
			// text they already had.
			mQueue.add(userRequest);

	}

	/**
	 * 买家申请仲裁
	 */
	protected void userArbitration() {
		// The order number comes from the "shopId" extra, and the status word 仲裁 is
		// percent-encoded as UTF-8 before being appended.
		try {
			String url = GlobleConnectUrlUtil.CancelByBuyer + "?orderId="
					+ orderNumberStr + "&dealStatus="
					+ URLEncoder.encode("仲裁", "UTF-8");
			// This StringRequest constructor uses GET. The request goes to the application-wide
			// queue from MyApplication, not to mQueue.
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject jobj = new JSONObject(response);
								// The server's msg text is toasted whatever the status, so both
								// acceptance and refusal messages reach the user.
								Toast.makeText(MyOrderDetail.this,
										jobj.getString("msg"),
										Toast.LENGTH_SHORT).show();
								// Only an accepted request (status 0) shows the notice and the
								// contact dialog.
								if (jobj.getInt("status") == 0) {
									rlNotice.setVisibility(View.VISIBLE);
									// The dialog lists where to send proof and the order number,
									// and its last listener only dismisses it.
									AlertDialog dialog = DialogNotiffy
											.createDialog(
													MyOrderDetail.this,
													"请及时联系：\n乐享官方买家服务\nQQ群：100000001      进群答案：仲裁反馈\n（注：进群后请及时将您的凭证以及订单编号提交给相应的服务人员。）",
													null,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
									dialog.show();

								}
							} catch (JSONException e) {
								// A response that is not JSON, or that lacks msg, lands here
								// before any toast. A response with msg but no status shows the
								// toast, then skips the notice.
								e.printStackTrace();
							}
						}
					}, null);
			MyApplication.getHttpQueues().add(request);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is supported on every Java platform, so this branch is not reached in
			// practice.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the string as epoch milliseconds and formats it in the device's default time zone; for
	 * example, "0" gives "1970-01-01 00:00:00" when that zone is UTC. A null or non-numeric string
	 * makes Long.valueOf throw NumberFormatException.
	 */
	public String chooseTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Long.valueOf(time));
	}

	/**
	 * @param context
	 * @param packageName
	 * @return true：已安装某软件，false：未安装某软件
	 */
	public boolean checkApkExist(Context context, String packageName) {
		// Null or empty package names return false without asking the PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The lookup succeeds only for a known package. The GET_UNINSTALLED_PACKAGES flag also
			// accepts packages that were uninstalled with their data kept.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
