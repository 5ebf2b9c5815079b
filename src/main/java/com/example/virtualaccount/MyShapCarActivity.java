package com.example.virtualaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.CartAdapter;
import com.example.adapter.CartItemGoodsBean;
import com.google.gson.Gson;
import com.quarevex.home.collectBean;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * The cart shows MyApplication.goodsBeans directly, so clearing it here empties the cart across
 * the whole app.
 */
public class MyShapCarActivity extends Activity implements OnClickListener {
	private CartAdapter adapter;
	private ListView lvShopingList;
	private ImageView ivBack, ivCount;
	private LinearLayout llClear;
	private Button btnToPay;
	private TextView tvPrice, tvCount, tvEmptyView;
	public static double totalPrice;
	public static int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_shap_car);
		// initViews must run first because both setListeners and setData use the views it finds.
		initViews();
		setListeners();
		setData();
	}

	private void setData() {
		adapter = new CartAdapter(MyApplication.goodsBeans, MyShapCarActivity.this,lvShopingList);
		lvShopingList.setAdapter(adapter);
		lvShopingList.setEmptyView(tvEmptyView);
		// An empty cart skips the totals. The price text and badge stay as laid out, and the
		// static count and totalPrice keep their previous values.
		if (MyApplication.goodsBeans.size() != 0) {
			// 每次重新统计，避免重复累加
			count = 0;
			totalPrice = 0;
			for (CartItemGoodsBean bean : MyApplication.goodsBeans) {
				count += bean.getCount();
			}
			for (CartItemGoodsBean bean : MyApplication.goodsBeans) {
				// For example, 2 items at 15 plus 3 at 10.5 give count 5 and total 61.5.
				totalPrice += bean.getCount()
						* Double.parseDouble(bean.getGoodsBean().price + "");
			}
			ivCount.setVisibility(View.VISIBLE);
			tvCount.setVisibility(View.VISIBLE);
			showTotal();
		}
		
	}

	/** Shows the static count and total price; CartAdapter calls it after + and −. */
	public void showTotal() {
		tvPrice.setText("总计：" + totalPrice + "元");
		tvCount.setText(count + "");
	}

	private void setListeners() {
		ivBack.setOnClickListener(this);
		llClear.setOnClickListener(this);
		btnToPay.setOnClickListener(this);
		lvShopingList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.my_back);
		ivCount = (ImageView) findViewById(R.id.iv_count);
		llClear = (LinearLayout) findViewById(R.id.ll_clear_shop_car);
		btnToPay = (Button) findViewById(R.id.btn_to_pay);
		tvPrice = (TextView) findViewById(R.id.tv_total_price);
		tvCount = (TextView) findViewById(R.id.iv_count_num);
		tvEmptyView = (TextView)findViewById(R.id.tv_empty_view);
		lvShopingList = (ListView) findViewById(R.id.lv_my_shop_car);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back:
			finish();
			break;
		case R.id.ll_clear_shop_car:
			MyApplication.goodsBeans.clear();
			count = 0;
			totalPrice = 0;
			showTotal();
			adapter.notifyDataSetChanged();
			tvCount.setVisibility(View.GONE);
			ivCount.setVisibility(View.GONE);;
			break;
		case R.id.btn_to_pay:
			toPay();
			break;
		default:
			break;
		}
	}

	/**
	 * Orders each row as the goods page's 立即购买 does. An ordered row leaves the cart and waits
	 * under 待付款; a refused one stays and is named with the server's reason.
	 */
	private void toPay() {
		if (!MyApplication.userInfo.isLogin()) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		final StringBuilder refused = new StringBuilder();
		final int[] left = { MyApplication.goodsBeans.size() };
		// One checkout at a time: a second tap before the replies would order the cart again.
		btnToPay.setEnabled(left[0] == 0);
		// The replies come on the main thread after this loop, so removing a row then is safe.
		for (final CartItemGoodsBean bean : MyApplication.goodsBeans) {
			String url = GlobleConnectUrlUtil.createOrders + "?userId=" + MyApplication.userInfo.getId()
					+ "&way=0&goodsId=" + bean.getGoodsBean().id + "&num=" + bean.getCount();
			MyApplication.getHttpQueues().add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					collectBean reply = new Gson().fromJson(response, collectBean.class);
					if (reply.status == 0) {
						MyApplication.goodsBeans.remove(bean);
					} else {
						refused.append(bean.getGoodsBean().title + "（" + reply.msg + "）");
					}
					replied(left, refused);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					refused.append(bean.getGoodsBean().title + "（访问服务器出错）");
					replied(left, refused);
				}
			}));
		}
	}

	/** Once every row has its reply, shows what is left and what was refused. */
	private void replied(int[] left, StringBuilder refused) {
		if (--left[0] == 0) {
			btnToPay.setEnabled(true);
			setData();
			if (MyApplication.goodsBeans.isEmpty()) {
				onClick(llClear);
			}
			Toast.makeText(this, refused.length() == 0 ? "已下单，请到待付款中付款" : "未能下单：" + refused,
					Toast.LENGTH_SHORT).show();
		}
	}
}
