/*
 * Lists game goods for sale: each request goes through Volley, the reply is parsed by Gson into a
 * GoodsRoot, its data is appended to addData, and a new GameDetailsAdapter is set on the list. The
 * first query comes from the launching Intent, either a category ("inter" equal to "type") or a
 * game name. Category buttons call FilterSelect from page 0, while the sort, sale-way and
 * equipment-kind choices call selectByFilter, which builds its own URL from item and an index. The
 * price box and the zone-server result each build a one-off query. Tapping a row opens an order or
 * auction screen chosen by the goods' type and sale way.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.auction.me.AuctionShopsDtails;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏商品拍卖展示
 */
public class ProductDetails extends Activity {
	private TextView gameName;
	/**
	 * Working request URL: FilterSelect appends a suffix to it and then resets it to upurl, while
	 * the price filter replaces it with its own query.
	 */
	private String url;
	private RequestQueue mQueue;
	private TextView zoneServer;
	private RadioButton account;
	private RadioButton equipment;
	private RadioButton gamecurrency;
	private RadioButton circleArrow;
	private EditText min;
	private EditText max;
	private TextView selectPrice;
	private CustomRefreshListView listview;
	private GoodsRoot root;
	private List<GoodsDataBean> mGoodsDataBean;
	private List<GoodsDataBean> data;
	private RadioButton volume;
	private RadioButton price;
	private RadioButton honor;
	private RadioButton auction;
	private RadioButton fix;
	String server;
	String zone;
	/**
	 * Game name from the Intent; every query except the category start concatenates it right after
	 * the base gamebyShop.
	 */
	String name;
	/**
	 * wu and san are swapped: a category tap shows wu and hides san, and circle_arrow does the
	 * reverse.
	 */
	private RadioGroup wu;
	private RadioGroup san;
	private BaseAdapter adapter;
	/**
	 * Rows behind the list view; replies only ever append, so each new filter clears it first, and
	 * a tapped row's position indexes into it.
	 */
	private List<GoodsDataBean> addData;
	/**
	 * Grows with each pull or load-more; a category button starts it again at 0.
	 */
	private int page = 0;
	/**
	 * Base that FilterSelect and selectByFilter restore url to after queueing, so suffixes do not
	 * pile up from call to call.
	 */
	private String upurl;
	private PopupWindow popupWindow;
	TextView wuqi;
	TextView fangju;
	TextView shoushi;
	TextView chongwu;
	TextView cailiao;
	TextView baoshi;
	private ImageView backImageView;
	private ImageView off;
	/**
	 * Last key passed to FilterSelect, reused by pull-refresh and load-more to fetch further pages
	 * of the same type.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);

		// The layout supplies its own back_bar, so the action bar is hidden.
		getActionBar().hide();

		// The game name is later concatenated straight onto this base with no separator added
		// here.
		url = GlobleConnectUrlUtil.gamebyShop;
		mQueue = Volley.newRequestQueue(this);
		addData = new ArrayList<GoodsDataBean>();
		gameName = (TextView) findViewById(R.id.gameName);
		zoneServer = (TextView) findViewById(R.id.select_qu);
		account = (RadioButton) findViewById(R.id.account);
		equipment = (RadioButton) findViewById(R.id.equipment);
		gamecurrency = (RadioButton) findViewById(R.id.gamecurrency);
		circleArrow = (RadioButton) findViewById(R.id.circle_arrow);
		backImageView = (ImageView) findViewById(R.id.back_bar);

		min = (EditText) findViewById(R.id.min_price);
		max = (EditText) findViewById(R.id.max_price);
		selectPrice = (TextView) findViewById(R.id.select_right);

		volume = (RadioButton) findViewById(R.id.i_volume);
		price = (RadioButton) findViewById(R.id.i_price);
		honor = (RadioButton) findViewById(R.id.i_Honor);
		auction = (RadioButton) findViewById(R.id.i_auction);
		fix = (RadioButton) findViewById(R.id.i_fix);
		listview = (CustomRefreshListView) findViewById(R.id.listview);

		wu = (RadioGroup) findViewById(R.id.radiogroupwu);

		san = (RadioGroup) findViewById(R.id.radiogroup);

		Monitor monitor = new Monitor();
		account.setOnClickListener(monitor);
		equipment.setOnClickListener(monitor);
		gamecurrency.setOnClickListener(monitor);
		circleArrow.setOnClickListener(monitor);
		zoneServer.setOnClickListener(monitor);
		backImageView.setOnClickListener(monitor);

		volume.setOnClickListener(monitor);
		price.setOnClickListener(monitor);
		honor.setOnClickListener(monitor);
		auction.setOnClickListener(monitor);
		fix.setOnClickListener(monitor);

		// wu starts hidden and appears only after a category button is tapped.
		wu.setVisibility(View.GONE);
		san.setOnClickListener(monitor);
		selectPrice.setOnClickListener(monitor);

		Intent intent2 = getIntent();
		name = intent2.getStringExtra("gameName");
		if (getIntent() != null) {
			zone = intent2.getStringExtra("zone");
			server = intent2.getStringExtra("server");
		}
		// Opened by category: loads the given gameType from page 0 without appending the game
		// name, so upurl is the base without one.
		if (intent2.getStringExtra("inter") != null
				&&intent2.getStringExtra("inter").equals("type")) {
			if(addData!=null){
				addData.clear();
			}
			upurl = url;
			FilterSelect(intent2.getStringExtra("gameType"), 0);
			// With item 0, later sort and sale-way taps query the 账号 (account) category, whatever
			// gameType was loaded here.
			item = 0;
		} else if (name != null) {
			gameName.setText(name);
			url += name;
			upurl = url;
			// The name path uses an empty type and the current page, which is 0 at startup.
			FilterSelect("", page);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int listPosition,
					long arg3) {
				// 列表头部占一个位置
				int position = listPosition - 1;
				if (addData != null) {
					// Maps the row to addData; for example, the first goods row (listPosition 1)
					// reads index 0.
					GoodsDataBean data = addData.get(position);
					String type = data.type;
					String way = data.way;
					// Routing by sale way: fixed-price (定价) game currency goes to
					// GameCurrencyOrder, fixed-price account or equipment goes to
					// AccountOrderItem, and bidding (竞价) equipment or account goes to
					// AuctionShopsDtails; any other pair opens nothing.
					if (type.equals("游戏币") && way.equals("定价")) {
						Intent intent = new Intent().setClass(
								ProductDetails.this, GameCurrencyOrder.class);
						intent.putExtra("userId", data.userId);
						intent.putExtra("goodsId", data.goodsId);
						startActivity(intent);
					} else if (type.equals("账号") && way.equals("定价") || type.equals("装备") && way.equals("定价")) {
						Intent intent = new Intent().setClass(
								ProductDetails.this, AccountOrderItem.class);
						intent.putExtra("userId", data.userId);
						intent.putExtra("goodsId", data.goodsId);
						intent.putExtra("type", data.type);
						startActivity(intent);
					} else if (way.equals("竞价")&&type.equals("装备")) {
						Intent intent = new Intent().setClass(
								ProductDetails.this, AuctionShopsDtails.class);
						intent.putExtra("userId", data.userId);
						intent.putExtra("goodsId", data.goodsId);
						intent.putExtra("type", data.type);
						startActivity(intent);
					}else if (way.equals("竞价")&&type.equals("账号")) {
						Intent intent = new Intent(ProductDetails.this,AuctionShopsDtails.class);
						intent.putExtra("userId", data.userId);
						intent.putExtra("goodsId", data.goodsId);
						intent.putExtra("type", data.type);
						startActivity(intent);
					}
					
				}

			}

		});

		listview.setOnRefreshListener(new CustomRefreshListView.OnRefreshListener() {

			@Override
			public void onPullRefresh() {
				// 下拉刷新
				page++;
				FilterSelect(type, page);
				listview.completeRefresh();
				flag = true;

			}

			@Override
			public void onLoadingMore() {
				// 加载更多
				listview.postDelayed(new Runnable() {

					@Override
					public void run() {
						page++;
						FilterSelect(type, page);
						listview.completeRefresh();
					}
				}, 1000);
			}
		});

	}

	private boolean flag;

	/**
	 * Category read by selectByFilter: 0 account, 1 game currency, 2 equipment; set by the
	 * category buttons and by the category start.
	 */
	private int item = 0;

	/**
	 * Builds and queues a list request; each reply is appended to addData and a new adapter is
	 * set. key and page are kept, so a pull or load-more fetches the next page of the same type.
	 */
	private void FilterSelect(String key, int page) {
		// The type and page suffix is added to the base; e.g. key "" and page 2 give
		// "...&type=&page=2".
		type = key;
		this.page = page;
		url += "&type=" + key + "&page=" + page;

		// Prints the full request URL to standard output.
		System.out.println(url);

		// The error listener is null, so a failed request produces no callback in this class.
		StringRequest param = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();

						root = gson.fromJson(response.toString(),
								GoodsRoot.class);

						// Status 1 is handled as goods returned; any other status shows a "no new
						// goods" toast and leaves the list as it was.
						if (root.status == 1) {
							addData.addAll(root.data);
							// A new adapter over the same growing list redraws every row loaded so
							// far.
							adapter = new GameDetailsAdapter(ProductDetails.this, addData);
							listview.setAdapter(adapter);

						
						} else {
							Toast.makeText(ProductDetails.this, "暂无最新商品",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
		mQueue.add(param);
		// The queued request already holds its URL string, so resetting here only affects the next
		// call.
		url = upurl;
	}

	/**
	 * Clears the list and loads one unpaged result set for the current item's category plus one
	 * filter chosen by index: 1 volume, 2 price ascending, 3 credit, 4 bidding, 5 fixed price, 6
	 * to 11 equipment kinds. For example, item 2 and index 7 give gamebyShop + name +
	 * "&type=装备&equippedType=防具". Other index values add no filter.
	 */
	private void selectByFilter(int index) {
		String urls = null;
		if (item == 0) {
			urls = GlobleConnectUrlUtil.gamebyShop + name + "&type=账号";
		} else if (item == 1) {
			urls = GlobleConnectUrlUtil.gamebyShop + name + "&type=游戏币";
		}
		else if (item == 2) {
			urls = GlobleConnectUrlUtil.gamebyShop + name + "&type=装备";
		}

		// Notifying the current adapter empties the screen before the reply arrives; this is
		// skipped before any adapter has been set.
		if (addData != null && adapter != null) {
			addData.clear();
			adapter.notifyDataSetChanged();
		}
		if (index == 1) {
			urls += "&volume=";
		} else if (index == 2) {
			urls += "&priceOrder=asc";
		} else if (index == 3) {
			urls += "&credit=";
		} else if (index == 4) {
			urls += "&way=竞价";
		} else if (index == 5) {
			urls += "&way=定价";
		} else if (index == 6) {
			urls += "&equippedType=武器";
		} else if (index == 7) {
			urls += "&equippedType=防具";
		} else if (index == 8) {
			urls += "&equippedType=首饰";
		} else if (index == 9) {
			urls += "&equippedType=宠物";
		} else if (index == 10) {
			urls += "&equippedType=材料";
		} else if (index == 11) {
			urls += "&equippedType=宝石";
		}
		StringRequest param = new StringRequest(Request.Method.GET, urls,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();

						root = gson.fromJson(response.toString(),
								GoodsRoot.class);

						if (root.status == 1) {
							addData.addAll(root.data);
							adapter = new GameDetailsAdapter(ProductDetails.this, addData);
							listview.setAdapter(adapter);

						} else {
							Toast.makeText(ProductDetails.this, "暂无最新商品",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
		mQueue.add(param);
		url = upurl;
	}

	/**
	 * Inflates the equipment-kind picker, binds its six labels to selectByFilter 6 to 11, and
	 * binds the close icon to dismiss. The handlers dismiss through the popupWindow field, so the
	 * caller must store the returned popup there, as the equipment case does.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		PopupWindow popup = null;
		popup = new PopupWindow(cx);
		LayoutInflater inflater = LayoutInflater.from(this);

		View popupWindowView = inflater.inflate(R.layout.popwindow, null);

		popup.setContentView(popupWindowView);
		wuqi = (TextView) popupWindowView.findViewById(R.id.s_wuqi);
		fangju = (TextView) popupWindowView.findViewById(R.id.s_fangju);
		shoushi = (TextView) popupWindowView.findViewById(R.id.s_shoushi);
		chongwu = (TextView) popupWindowView.findViewById(R.id.s_congwu);
		cailiao = (TextView) popupWindowView.findViewById(R.id.s_cailiao);
		baoshi = (TextView) popupWindowView.findViewById(R.id.s_baoshi);
		off = (ImageView) popupWindowView.findViewById(R.id.quxiao);

		WindowManager wm = this.getWindowManager();

		// Display size in pixels; for example, a 1080×1920 screen gives a 1080×960 popup.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		popup.setWidth(width);
		popup.setHeight(height / 2);

		// Focusable so the popup takes touch and key input while shown.
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(false);

		off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		wuqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectByFilter(6);
				popupWindow.dismiss();
			}
		});
		fangju.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectByFilter(7);
				popupWindow.dismiss();
			}
		});
		shoushi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectByFilter(8);
				popupWindow.dismiss();
			}
		});
		chongwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectByFilter(9);
				popupWindow.dismiss();
			}
		});
		cailiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectByFilter(10);
				popupWindow.dismiss();
			}
		});
		baoshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectByFilter(11);
				popupWindow.dismiss();
			}
		});

		return popup;
	}

	/**
	 * Single click listener for every button and row, dispatching on the view id.
	 */
	class Monitor implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.back_bar:
				// Back starts MainActivity as a new activity rather than finishing this one.
				Intent intent = new Intent().setClass(ProductDetails.this,
						MainActivity.class);
				startActivity(intent);
				break;

			case R.id.select_right:
				// 校验价格输入为数字
				String minPrice = min.getText().toString().trim();
				String maxPrice = max.getText().toString().trim();
                  // Accepts plain decimal numbers with an optional minus: "12.5", "1." and "0"
                  // match, while "007" and "abc" do not.
                  String regEx ="^(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$";
				boolean minFlag = minPrice.matches(regEx); 
				 boolean maxFlag = maxPrice.matches(regEx);
				
				// Unless both fields are non-empty and numeric, the tap does nothing.
				if (!minPrice.equals("")&&!maxPrice.equals("")&&minFlag&&maxFlag) {
					addData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// url keeps this price query until FilterSelect or selectByFilter resets it; a
					// FilterSelect run before then appends its type and page onto this query.
					url = GlobleConnectUrlUtil.gamebyShop + name + "&min="
							+ minPrice + "&max=" + maxPrice;
					StringRequest param = new StringRequest(
							Request.Method.GET, url,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Gson gson = new Gson();

									root = gson.fromJson(response.toString(),
											GoodsRoot.class);

									if (root.status == 1) {
										addData.addAll(root.data);
										adapter = new GameDetailsAdapter(
												ProductDetails.this, addData);
										listview.setAdapter(adapter);
									} else {
										Toast.makeText(ProductDetails.this,
												"暂无最新商品", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}, null);
					mQueue.add(param);
				}
				break;

			case R.id.select_qu:

				Intent intent1 = new Intent().setClass(ProductDetails.this,
						ZoneServer.class);
				intent1.putExtra("gameName", name);
				// The chosen zone and server come back through onActivityResult with resultCode 1100.
				ProductDetails.this.startActivityForResult(intent1, 0);

				break;

			case R.id.account:
				
				// Category buttons hide the san row and show the wu row.
				san.setVisibility(View.GONE);
				wu.setVisibility(View.VISIBLE);
				addData.clear();
				// Clearing first makes page 0 replace the list instead of being appended to it.
				FilterSelect("账号", 0);
				item = 0;
				break;

			case R.id.equipment:
	
				// The equipment list loads in full while the picker is open; choosing a kind then
				// reloads through selectByFilter.
				popupWindow = makePopupWindow(ProductDetails.this);
				// The popup sits at the bottom edge; a new popup is built on every tap.
				popupWindow.showAtLocation(equipment, Gravity.BOTTOM, 0, 0);
				addData.clear();
				FilterSelect("装备", 0);
				item = 2;
				san.setVisibility(View.GONE);
				wu.setVisibility(View.VISIBLE);
				break;

			case R.id.gamecurrency:
				san.setVisibility(View.GONE);
				wu.setVisibility(View.VISIBLE);
				addData.clear();
				FilterSelect("游戏币", 0);
				item = 1;
				
				break;

			// Only swaps which button row is visible and sends no request.
			case R.id.circle_arrow:
				san.setVisibility(View.VISIBLE);
				wu.setVisibility(View.GONE);
				break;

			case R.id.i_volume:
				selectByFilter(1);
				break;

			case R.id.i_price:
				selectByFilter(2);
				
				break;

			case R.id.i_Honor:
				selectByFilter(3);
				break;

			case R.id.i_auction:
				selectByFilter(4);
				break;

			case R.id.i_fix:
				selectByFilter(5);
				break;
			default:
				break;
			}
		}

	}

	// 处理用户查看游戏区服务器操作
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1100 (ZoneServer's) is handled; the request code is not checked.
		switch (resultCode) {
		case 1100:
			String zone = data.getStringExtra("zone");
			String server = data.getStringExtra("server");
			// The local url shadows the field, so this query leaves url and upurl unchanged; zone
			// is sent as the "space" parameter.
			String url = GlobleConnectUrlUtil.gamebyShop + name + "&space="
					+ zone + "&server=" + server;
			addData.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			StringRequest param = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// A null reply is ignored and the list stays cleared.
							if (response != null) {
								Gson gson = new Gson();

								root = gson.fromJson(response.toString(),
										GoodsRoot.class);

								if (root.status == 1) {
									addData.addAll(root.data);
									adapter = new GameDetailsAdapter(
											ProductDetails.this, addData);
									listview.setAdapter(adapter);
								} else {
									Toast.makeText(ProductDetails.this,
											"暂无最新商品", Toast.LENGTH_SHORT)
											.show();
								}
							}

						}
					}, null);
			mQueue.add(param);

			break;
		default:
			break;
		}
	}
}
