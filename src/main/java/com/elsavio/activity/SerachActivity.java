/*
 * Searches goods by the text typed into the search box and lists the results. Each non-empty edit
 * URL-encodes the text, appends it to the gamebyShop address and posts it on the application's
 * Volley queue. A reply with status "1" refills the goods list shown by the adapter, and any other
 * reply only shows a toast. Tapping a row reads that entry's type and way code, then opens an
 * order or auction details screen with the seller and goods ids. processingDatas relies on the
 * list that initDatas creates.
 */
package com.elsavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.auction.me.AuctionShopsDtails;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.NetWorkError;
import com.example.virtualaccount.internet.NetworkSuccessCallBack;
import com.example.virtualaccount.internet.ParseUtils;
import com.example.virtualaccount.util.UIController;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.GameCurrencyOrder;
import com.quarevex.home.GoodsDataBean;
import com.quavoVia.SearchGoodsBean;
import com.galvodor.util.GoodsMainContentAdapter;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:搜索界面
 *
 */
public class SerachActivity extends BaseActivity implements NetWorkError,
		NetworkSuccessCallBack {
	/**后退*/
	private ImageView mBack;
	/**搜索成功lv*/
	private ListView mListView;
	private List<SearchBean> mSearchBeanList;
	/**
	 * Holds the last address that doSearch built.
	 */
	private String url = null;
	/**服务器商品集合*/
	private List<SearchGoodsBean> goods = new ArrayList<SearchGoodsBean>();
	/**搜索框*/
	private EditText mSearch;
	/**商品列表适配器*/
	private GoodsMainContentAdapter goodsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serach);
		initViews();
		// initViews runs first because it builds the adapter and listeners; initDatas then creates
		// mSearchBeanList.
		initDatas();
	}

	@Override
	protected void initViews() {
		mBack = (ImageView) findViewById(R.id.back);
		mSearch = (EditText) findViewById(R.id.search_et_sc);

		//搜索界面监听
		mSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text sends nothing, so clearing the box leaves the last results on screen.
				if (s.toString().length() != 0) {
					try {
						// Every edit that leaves text sends its own request and cancels the one
						// before, so the list shows the goods of the text now in the box.
						doSearch(s.toString());
					} catch (Exception e) {
						// Catches the UnsupportedEncodingException that URLEncoder.encode
						// declares, along with anything else doSearch throws.
						e.printStackTrace();
					}
				}

			}
		});
		mListView = (ListView) findViewById(R.id.search_lv);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SearchGoodsBean good = goods.get(position);
				String type = good.getType();
				// Way code "0" maps to fixed price, "1" to bidding and "2" to auction deposit; any
				// other code leaves way empty, so no branch below matches.
				String way = "";
				if (good.getWay().equals("0")) {
					way = "定价";
				} else if(good.getWay().equals("1")) {
					way = "竞价";
				}else if(good.getWay().equals("2")) {
					way = "竞拍保证金";
				}
				System.out.println("value==="+position);
				// No branch handles the auction-deposit label, so those entries open nothing.
				if(type.equals("游戏币")&&way.equals("定价")){
					Intent in = new Intent().setClass(SerachActivity.this, GameCurrencyOrder.class);
					in.putExtra("userId", good.getUserId());
					in.putExtra("goodsId", good.getGoodsId());
					startActivity(in);
				}else if(type.equals("账号")&&way.equals("定价")||type.equals("装备")&&way.equals("定价")){
					Intent fix = new Intent().setClass(SerachActivity.this, AccountOrderItem.class);
					fix.putExtra("userId", good.getUserId());
					fix.putExtra("goodsId", good.getGoodsId());
					fix.putExtra("type", good.getType());
					startActivity(fix);
				}else if(way.equals("竞价")&&type.equals("装备")){
					Intent auction = new Intent().setClass(SerachActivity.this, AuctionShopsDtails.class);
					auction.putExtra("userId", good.getUserId());
					auction.putExtra("goodsId", good.getGoodsId());
					auction.putExtra("type", good.getType());
					startActivity(auction);
				}else if(way.equals("竞价")&&type.equals("账号")){
					Intent intent = new Intent(SerachActivity.this,
							AuctionShopsDtails.class);
					intent.putExtra("userId", good.getUserId());
					intent.putExtra("goodsId", good.getGoodsId());
					intent.putExtra("type", good.getType());
					startActivity(intent);
				}
			}
		});
		goodsAdapter = new GoodsMainContentAdapter(this, goods, mListView);
		mListView.setAdapter(goodsAdapter);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	private void doSearch(String key) throws Exception {
		// Spaces and non-ASCII characters become escapes in the URL, e.g. "a b" becomes "a+b".
		key = URLEncoder.encode(
				key, "UTF-8");
		// The key travels only in the URL, even though the method is POST.
		url = GlobleConnectUrlUtil.gamebyShop + key;
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							if (new JSONObject(response).getString("status")
									.equals("1")) {
								// Clearing and then calling addAll keeps the same list object that
								// initViews passed to the adapter.
								goods.clear();
								goods.addAll(JsonPaserUtil.formatString(response));
								// Setting the adapter again makes the ListView read every row from
								// it afresh.
								mListView.setAdapter(goodsAdapter);
							} else {
								Toast.makeText(SerachActivity.this, "未找到相关商品",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(SerachActivity.this, "数据访问出错。",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(SerachActivity.this, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				});

		// The request runs on the shared application queue. Volley delivers both callbacks on the
		// main thread, so they can touch views and show toasts. A cancelled request delivers neither.
		request.setTag(this);
		// The order matters: the new request carries the same tag, so adding it before cancelAll
		// would cancel it too.
		MyApplication.getHttpQueues().cancelAll(this);
		MyApplication.getHttpQueues().add(request);
	}

	@Override
	protected void initDatas() {
		// processingDatas clears this list first, so it must exist before any data arrives.
		mSearchBeanList = new ArrayList<SearchBean>();

	}

	@Override
	public void netWork(String type, String code) {

	}

	@Override
	public void processingDatas(String type, String jsonString)
			throws JSONException {
		mSearchBeanList.clear();
		JSONObject obj = new JSONObject(jsonString);
		// getString throws JSONException when "data" is absent, and this method passes it on to
		// its caller.
		String data = obj.getString("data").toString();
		List<GoodsDataBean> bean = ParseUtils.parseJsonArray(data,
				GoodsDataBean.class);
		// An empty array opens nothing; otherwise the whole list goes to
		// UIController.toProductDetails with 1.
		if (bean.size() > 0) {
			UIController.toProductDetails(this, (Serializable) bean, 1);
		}
	}
}
