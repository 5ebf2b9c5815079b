/*
 * Shows a goods list for a game or goods type and lets the user narrow it by goods type, equipment
 * subtype, sort order, sale way, price range and zone/server. Each filter action builds a GET
 * query URL on the goods base URL, stores it in currentUrl and queues a Volley StringRequest whose
 * response goes to bindDataToView. bindDataToView parses the response with Gson and fills the
 * shared addData list behind the adapter. The shared fields type, gameName, equipmentType and page
 * decide which query variant is built, so handlers set them before calling a builder. Every
 * builder ends its URL with "&page=N", which lets paging and the price filter cut off the last
 * parameter and append their own. Tapping a row opens an order or auction screen chosen from the
 * item's type and sale way.
 */
package com.example.virtualaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.auction.me.AuctionShopsDtails;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.CustomRefreshListView;
import com.quarevex.home.GameCurrencyOrder;
import com.quarevex.home.GameDetailsAdapter;
import com.quarevex.home.GoodsDataBean;
import com.quarevex.home.GoodsRoot;
import com.quarevex.home.ZoneServer;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品筛选界面，从不同的方式跳过来，有不同的处理方式，
 * 气泡框效果的筛选有子筛选项，类型筛选
 */
public class SelectShoppingActivity extends Activity implements OnClickListener
{
	private ImageView ivBack;
	private TextView btnSelectArea;
	private TextView btnSubmit;
	private CustomRefreshListView listView;
	private RadioGroup rgType;
	private RadioButton rbAccount;
	private RadioButton rbEquipment;
	private RadioButton rbGamecurrency;
	private RadioButton rbBack;
	private RadioGroup rgWays;
	private RadioButton rbVolum;
	private RadioButton rbPrice;
	private RadioButton rbHonor;
	private RadioButton rbAuction;
	private RadioButton rbFix;
	private EditText etMin;
	private EditText etMax;
	private Intent intent;
	/**
	 * Goods type filter: "账号", "游戏币", "装备" or the gameType extra. When it is set and gameName is
	 * null, the builders use the type-only query form.
	 */
	private String type;
	/**
	 * Set only from the gameName extra. When it is non-null, the builders use the game-plus-type
	 * query form, and the zone/server button opens ZoneServer.
	 */
	private String gameName;
	/**
	 * Holds the last parsed response; only its status and data fields are read.
	 */
	private GoodsRoot root;
	/**
	 * URL of the last filter query. When a builder sets it, it always ends with "&page=N", so
	 * paging and price filtering strip everything after its last '&' and append their own tail.
	 */
	private String currentUrl;
	/**
	 * Page index shared by requests and responses. bindDataToView reads it when a response
	 * arrives, not when the request was made; a value of 0 there means replace the list rather
	 * than append to it.
	 */
	private int page = 0;
	private GameDetailsAdapter adapter;
	/**
	 * Backing list handed to the adapter once. It is cleared and refilled in place, so assigning a
	 * new list to this field would leave the adapter showing the old one.
	 */
	private List<GoodsDataBean> addData = new ArrayList<GoodsDataBean>();
	/**
	 * Direction toggle for the price sort; true means the next price click asks for ascending
	 * order.
	 */
	private boolean isDesc = true;

	// 装备的筛选状态的popwindow页面
	private PopupWindow popupWindow;
	private TextView wuqi;
	private TextView fangju;
	private TextView shoushi;
	private TextView chongwu;
	private TextView cailiao;
	private TextView baoshi;
	private ImageView off;
	/**
	 * Equipment subtype picked in the popup. When it is non-null, the sort and way filters switch
	 * to their equippedType variants; the account and currency buttons reset it to null.
	 */
	private String equipmentType;

	/**
	 * getIntentPutData must run before setListeners, because setListeners reads type to hide the
	 * zone button. Volley delivers the responses to requests queued here later on the main thread,
	 * after initViews has assigned listView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_shopping);
		try {
			getIntentPutData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		setListeners();

	}

	// 获取跳转过来的意图即数据
	private void getIntentPutData()
	{
		// Both branches can run. With inter equal to "type" and a gameName extra, two requests are
		// queued. The name request is built second, so currentUrl ends up as the name query, and
		// both responses arrive with page 0, each replacing the list.
		intent = getIntent();
		// 获得游戏类型却没有名字
		if (intent.getStringExtra("inter") != null
				&& intent.getStringExtra("inter").equals("type")) {
			type = intent.getStringExtra("gameType");
			try {
				getDataByType(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 获得游戏名称
		if (intent.getStringExtra("gameName") != null)
		{
			gameName = intent.getStringExtra("gameName");
			Log.i("TAG", gameName);
			try {
				getDataByName(gameName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 获取根据游戏名来的数据
	private void getDataByName(String gameName) throws Exception
	{
		
		// Starts a fresh game-only query at page 0. The name is URL-encoded with UTF-8 so that
		// non-ASCII game names survive in the query string.
		page = 0;
		String url = GlobleConnectUrlUtil.getGoodsBaseUrl + "game="
				+ URLEncoder.encode(gameName, "UTF-8") + "&page=" + page;
		Log.i("TAG", url);
		currentUrl = url;
		// No error listener is passed, so only successful responses reach bindDataToView.
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	// 获取根据游戏的类型来的数据
	private void getDataByType(String type) throws Exception
	{
		// Same flow as getDataByName, but filtered by goods type only. Resetting page to 0 makes
		// the response replace the current list.
		page = 0;
		String url = GlobleConnectUrlUtil.getGoodsBaseUrl + "type="
				+ URLEncoder.encode(type, "UTF-8") + "&page=" + page;
		currentUrl = url;
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);
	}

	// 根据类型与按成交量的方式来获取数据
	protected void getDataByWays(String ways) throws Exception
	{
		// 如果类型存在名字不存在
		String url = null;
		// With a type and no game name, only type and volume are sent. Otherwise game, volume and
		// type are all encoded, so gameName and type must both be non-null on that path. Callers
		// reset page to 0 before calling.
		if (type != null && gameName == null)
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl + "type="
					+ URLEncoder.encode(type, "UTF-8") + "&volume="
					+ URLEncoder.encode(ways, "UTF-8") + "&page=" + page;
			currentUrl = url;
		}
		else // 按名字和类型
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl + "game="
					+ URLEncoder.encode(gameName, "UTF-8") + "&volume="
					+ URLEncoder.encode(ways, "UTF-8") + "&type="
					+ URLEncoder.encode(type, "UTF-8") + "&page=" + page;
			currentUrl = url;
		}
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	/**
	 * Routes every button to onClick and installs the row-tap and refresh callbacks. The
	 * zone/server button is hidden whenever type was set from the intent.
	 */
	private void setListeners()
	{
		ivBack.setOnClickListener(this);
		btnSelectArea.setOnClickListener(this);
		rbAccount.setOnClickListener(this);
		rbAuction.setOnClickListener(this);
		rbBack.setOnClickListener(this);
		rbEquipment.setOnClickListener(this);
		rbFix.setOnClickListener(this);
		rbGamecurrency.setOnClickListener(this);
		rbHonor.setOnClickListener(this);
		rbPrice.setOnClickListener(this);
		rbVolum.setOnClickListener(this);
		
		if (type != null)
		{
			btnSelectArea.setVisibility(View.GONE);
		}
		else
		{
			btnSelectArea.setVisibility(View.VISIBLE);
		}
		btnSubmit.setOnClickListener(this);
		// 侦听ListView的监听事件
		listView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Row 0 of the list is a header view, so list position 3, for example, reads
				// addData.get(2).
				Log.i("TAG", addData.size() + "");
				// 其中添加一个头(视图)
				int pos = position - 1;
				if (addData == null)
					return;
				// 获取的点击时的商品的内容，同时要判断是哪种方式销售的如定价(0),竞价(1),竞拍保证金(2)
				GoodsDataBean dataBean = addData.get(pos);
				String saleType = dataBean.type;
				// A way code other than "0", "1" or "2" leaves saleWay empty. No branch below
				// matches an empty label, so such a tap opens nothing.
				String saleWay = "";
				if (dataBean.way.equals("0"))
				{
					saleWay = "定价";
				}
				else if (dataBean.way.equals("1"))
				{
					saleWay = "竞价";
				}
				else if (dataBean.way.equals("2"))
				{
					saleWay = "竞拍保证金";
				}

				// 点击不同的游戏类型进入不同的Activity
				if (saleType.equals("游戏币") && saleWay.equals("定价"))
				{
					// 游戏币
					Intent intent = new Intent().setClass(
							SelectShoppingActivity.this,
							GameCurrencyOrder.class);
					// Fixed-price game currency goes to GameCurrencyOrder with only the seller and
					// goods ids. The other target screens also receive the goods type.
					intent.putExtra("userId", dataBean.userId);
					intent.putExtra("goodsId", dataBean.goodsId);
					startActivity(intent);
				}
				else if (saleType.equals("账号") && saleWay.equals("定价")
						|| saleType.equals("装备") && saleWay.equals("定价"))
				{
					// && binds tighter than ||, so this branch covers fixed-price accounts and
					// fixed-price equipment; both open AccountOrderItem.
					Intent intent = new Intent().setClass(
							SelectShoppingActivity.this, AccountOrderItem.class);
					intent.putExtra("userId", dataBean.userId);
					intent.putExtra("goodsId", dataBean.goodsId);
					intent.putExtra("type", dataBean.type);
					startActivity(intent);
				}
				else if (saleWay.equals("竞价") && saleType.equals("装备"))
				{

					// Bidding equipment and bidding accounts both open AuctionShopsDtails with the
					// same three extras. Other combinations, such as bidding game currency or the
					// deposit way, open nothing.
					Intent intent = new Intent().setClass(
							SelectShoppingActivity.this,
							AuctionShopsDtails.class);
					intent.putExtra("userId", dataBean.userId);
					intent.putExtra("goodsId", dataBean.goodsId);
					intent.putExtra("type", dataBean.type);
					startActivity(intent);
				}
				else if (saleWay.equals("竞价") && saleType.equals("账号"))
				{
					Intent intent = new Intent(SelectShoppingActivity.this,
							AuctionShopsDtails.class);
					intent.putExtra("userId", dataBean.userId);
					intent.putExtra("goodsId", dataBean.goodsId);
					intent.putExtra("type", dataBean.type);
					startActivity(intent);
				}

			}

		});

		// 对ListView的刷新监听事件
		listView.setOnRefreshListener(new CustomRefreshListView.OnRefreshListener()
		{
			@Override
			public void onPullRefresh()
			{
				// 下拉时在当前地址的基础上请求下一页
				try
				{
					// Pull-down requests the next page rather than page 0. page is incremented and
					// swapped into the tail of currentUrl, so "...type=X&page=0" becomes
					// "...type=X&page=1". Because page is now above 0, the response is appended to
					// the list.
					page = page + 1;
					String currentLastPage = currentUrl.substring(0,
							currentUrl.lastIndexOf("&"));
					currentLastPage = currentLastPage + "&page=" + page;
					FilterSelect(currentLastPage);
					Log.i("TAG", "current=" + currentUrl + "page=" + page);
					// completeRefresh runs right after the request is queued, before its response
					// arrives.
					listView.completeRefresh();
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingMore()
			{
				// 上拉加载更多，延迟一秒后请求下一页

				listView.postDelayed(new Runnable()
				{

					public void run()
					{
						try
						{
							page = page + 1;
							String currentLastPage = currentUrl.substring(0,
									currentUrl.lastIndexOf("&"));
							FilterSelect(currentLastPage + "&page=" + page);
							Log.i("TAG", "current=" + currentLastPage
									+ "&page=" + page);
							listView.completeRefresh();
						}
						catch (Exception e)
						{

							e.printStackTrace();
						}
					}

				}, 1 * 1000);
				
			}
		});
	}

	// 按给定的地址重新请求数据，用于下拉刷新与上拉加载更多（只改变page的值）
	protected void FilterSelect(String currentUrl)
	{
		// Requests an already built URL without touching currentUrl. The parameter hides the
		// field, so currentUrl keeps its older page number; both callers strip that tail before
		// use, so paging is unaffected. Whether the response appends or replaces depends on page
		// when it arrives.
		StringRequest request = new StringRequest(Method.GET, currentUrl,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);
	}

	private void initViews()
	{
		// Looks up the views in activity_select_shopping. rgWays starts hidden, so the type row
		// shows first and the sort/way row appears once a type is chosen.
		ivBack = (ImageView) findViewById(R.id.back_bar);
		etMin = (EditText) findViewById(R.id.min_price);
		etMax = (EditText) findViewById(R.id.max_price);
		btnSelectArea = (TextView) findViewById(R.id.select_qu);
		btnSubmit = (TextView) findViewById(R.id.select_right);
		listView = (CustomRefreshListView) findViewById(R.id.listview);
		rgType = (RadioGroup) findViewById(R.id.radiogroup);
		rgWays = (RadioGroup) findViewById(R.id.radiogroupwu);
		rgWays.setVisibility(View.GONE);
		rbAccount = (RadioButton) findViewById(R.id.account);
		rbEquipment = (RadioButton) findViewById(R.id.equipment);
		rbGamecurrency = (RadioButton) findViewById(R.id.gamecurrency);
		rbBack = (RadioButton) findViewById(R.id.circle_arrow);
		rbVolum = (RadioButton) findViewById(R.id.i_volume);
		rbPrice = (RadioButton) findViewById(R.id.i_price);
		rbHonor = (RadioButton) findViewById(R.id.i_Honor);
		rbAuction = (RadioButton) findViewById(R.id.i_auction);
		rbFix = (RadioButton) findViewById(R.id.i_fix);
	}

	// 利用自定义界面创建PopupWindow
	private PopupWindow makePopupWindow(Context context)
	{
		// A new popup is inflated on every equipment click. The six subtype fields and off are
		// rebound to the new popup's views each time.
		PopupWindow window = new PopupWindow(context);
		View view = LayoutInflater.from(SelectShoppingActivity.this).inflate(
				R.layout.popwindow, null);
		
		
		window.setContentView(view);
		wuqi = (TextView) view.findViewById(R.id.s_wuqi);
		fangju = (TextView) view.findViewById(R.id.s_fangju);
		shoushi = (TextView) view.findViewById(R.id.s_shoushi);
		chongwu = (TextView) view.findViewById(R.id.s_congwu);
		cailiao = (TextView) view.findViewById(R.id.s_cailiao);
		baoshi = (TextView) view.findViewById(R.id.s_baoshi);
		off = (ImageView) view.findViewById(R.id.quxiao);
		// 设置宽、高：宽为屏幕宽，高为屏幕高的一半
		WindowManager m = getWindowManager(); 
		// The display size is read in pixels, so a 1080×1920 display, for example, yields a popup
		// 1080 wide and 960 high.
		int width = m.getDefaultDisplay().getWidth(); 
		int height = m.getDefaultDisplay().getHeight(); 
		window.setWidth(width);
		window.setHeight(height/2);
		// 设置焦点、触摸
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(false);
		
		//各种按钮的监听事件的添加,装备的子类筛选
		off.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// popupWindow is the field, which onClick assigns before showing this window, so
				// it refers to this popup when tapped.
				popupWindow.dismiss();
			}
		});
		
		wuqi.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{// type=装备&equippedType=武器&page=0
				// Every subtype handler follows these same steps; only the equipmentType string
				// differs. Setting type to 装备 here also makes later sort and way clicks take their
				// equipment variants.
				page = 0;
				
				rgType.setVisibility(View.GONE);
				rgWays.setVisibility(View.VISIBLE);
				type="装备";
				equipmentType="武器";
				try
				{
					// The game-aware query is used when the screen was opened with a game name;
					// otherwise the type-only form is used.
					if (gameName != null)
					{
						getDataByTypeAndNameEqu(type, equipmentType);
					}
					else
					{
						getDataByTypeEqu(type, equipmentType);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		fangju.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same flow as 武器, with 防具 as the subtype.
				page=0;
				
				rgType.setVisibility(View.GONE);
				rgWays.setVisibility(View.VISIBLE);
				type="装备";
				equipmentType="防具";
				try
				{
					if (gameName != null)
					{
						getDataByTypeAndNameEqu(type, equipmentType);
					}
					else
					{
						getDataByTypeEqu(type, equipmentType);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		shoushi.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				page=0;
				rgType.setVisibility(View.GONE);
				rgWays.setVisibility(View.VISIBLE);
				type="装备";
				equipmentType="首饰";
				
				try
				{
					if (gameName != null)
					{
						getDataByTypeAndNameEqu(type, equipmentType);
					}
					else
					{
						getDataByTypeEqu(type, equipmentType);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		chongwu.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				page=0;
				rgType.setVisibility(View.GONE);
				rgWays.setVisibility(View.VISIBLE);
			
				type="装备";
				equipmentType="宠物";
				try
				{
					if (gameName != null)
					{
						getDataByTypeAndNameEqu(type, equipmentType);
					}
					else
					{
						getDataByTypeEqu(type, equipmentType);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		cailiao.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				page=0;
				rgType.setVisibility(View.GONE);
				rgWays.setVisibility(View.VISIBLE);
				type="装备";
				equipmentType="材料";
				try
				{
					if (gameName != null)
					{
						getDataByTypeAndNameEqu(type, equipmentType);
					}
					else
					{
						getDataByTypeEqu(type, equipmentType);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		baoshi.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				page=0;
				rgType.setVisibility(View.GONE);
				rgWays.setVisibility(View.VISIBLE);
				type="装备";
				equipmentType="宝石";
				try
				{
					if (gameName != null)
					{
						getDataByTypeAndNameEqu(type, equipmentType);
					}
					else
					{
						getDataByTypeEqu(type, equipmentType);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				popupWindow.dismiss();
			}
		});
		
		return window;
	}

	/**
	 * Builds a query from the game, goods type and equipment subtype. page comes from the field,
	 * which the subtype handlers reset to 0. gameName must be non-null; the popup handlers check
	 * this before calling.
	 */
	protected void getDataByTypeAndNameEqu(String goodsType, String equipment)
			throws Exception
	{
		//game&type&equippedType&page
		String url = GlobleConnectUrlUtil.getGoodsBaseUrl + "game="
				+ URLEncoder.encode(gameName, "UTF-8") + "&type="
				+ URLEncoder.encode(goodsType, "UTF-8") + "&equippedType="
				+ URLEncoder.encode(equipment, "UTF-8") + "&page=" + page;
		currentUrl = url;
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	/**
	 * Type-plus-subtype query, used when no game name is present.
	 */
	protected void getDataByTypeEqu(String goodsType, String equipment)
			throws Exception
	{
		String url = GlobleConnectUrlUtil.getGoodsBaseUrl + "type="
				+ URLEncoder.encode(goodsType, "UTF-8") + "&equippedType="
				+ URLEncoder.encode(equipment, "UTF-8") + "&page=" + page;
		currentUrl = url;
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	@Override
	public void onClick(View v)
	{

		// Type buttons set type and reset page. Sort and way buttons rebuild the query with their
		// own parameter and also reset page, so each response replaces the list.
		switch (v.getId())
		{
		case R.id.back_bar:
			finish();
			break;
		case R.id.select_right:
			// 按输入的最低价和最高价筛选
			String min = etMin.getText().toString().trim();
			// Both bounds are trimmed, so input made only of spaces counts as empty in
			// doSelectPrice.
			String max = etMax.getText().toString().trim();
			doSelectPrice(min, max);
			break;
		case R.id.select_qu:// 点击进入选择区服
			// The zone picker opens only when a game name is set. It is started with request code
			// 1100, and onActivityResult reacts to a result code of 1100.
			if (gameName != null)
			{
				Intent intent = new Intent(SelectShoppingActivity.this,
						ZoneServer.class);
				intent.putExtra("gameName", gameName);
				startActivityForResult(intent, 1100);
			}
			break;
		case R.id.account:
			// type=账号&page=0
			equipmentType=null;
			// Clearing equipmentType makes later sort clicks take the non-equipment branch while
			// type is 账号.
			page = 0;
			rgType.setVisibility(View.GONE);
			rgWays.setVisibility(View.VISIBLE);
			type = "账号";
			try
			{
				if (gameName != null)
				{
					getDataByTypeAndName(type);
				}
				else
				{
					getDataByType(type);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.equipment://装备有子类，所以装备被单独提出出来用popup显示弹出widow展现出来
			equipmentType=null;
			
		
			// The equipment button sends no request itself. The request is made when a subtype is
			// picked in the popup, which sets type and equipmentType.
			popupWindow = makePopupWindow(SelectShoppingActivity.this);
			popupWindow.showAtLocation(rbEquipment, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.gamecurrency:
			// type=游戏币&page=0
			equipmentType=null;
			// Same flow as the account button, with 游戏币 as the type.
			page=0;
			rgType.setVisibility(View.GONE);
			rgWays.setVisibility(View.VISIBLE);
			type = "游戏币";
			try
			{
				if (gameName != null)
				{
					getDataByTypeAndName(type);
				}
				else
				{
					getDataByType(type);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.circle_arrow://圆角的按钮用来回到类型选择
			rgType.setVisibility(View.VISIBLE);
			rgWays.setVisibility(View.GONE);
			break;
		case R.id.i_volume:
			// 按成交量排序
			page=0;
			// The equipment variant is taken when a subtype was chosen or type is 装备. It sends the
			// literal volume=1 and adds equippedType; the other variant sends the encoded label
			// 成交量.
			if(equipmentType!=null||type.equals("装备"))//如果点了装备然后点排序
			{
				try
				{
					getDataByWays("成交量", equipmentType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else								//其余类型
			{
				try
				{
					getDataByWays("成交量");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		case R.id.i_price:
			// priceOrder：desc降序 asc升序，每次点击切换
			 page=0;
			 String ways=null;
			//先点击排了升序
			 if(isDesc)//如果是true就排序升序
			 { 
				 ways="asc";
				 isDesc=false;
			 }
			 else//否则排序降序
			 {
				 ways="desc";
				 isDesc=true;
			 }
			 // Same split as volume: the two-argument call takes equipmentType first and the
			 // direction second. For example, the first click sends asc and the second sends desc.
			 if(equipmentType!=null||type.equals("装备"))//如果点了装备然后点排序
				{
					try
					{
						getDataByWaysOfPrice(equipmentType,ways);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else								//其余类型
				{
					try
					{
						getDataByWaysOfPrice(ways);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			break;
		case R.id.i_Honor:
			//信用，级别
			page = 0;
			// Credit sort. Both variants send credit=1; the equipment variant also adds
			// equippedType.
			if (equipmentType != null || type.equals("装备"))// 如果点了装备然后点排序
			{
				try
				{
					getDataByWaysOfHonor(equipmentType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			// 其余类型
			{
				try
				{
					getDataByWaysOfHonor();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			 break;
		case R.id.i_auction:
			// 竞价1
			page=0;
			// Way filter: "1" asks for bidding goods, and i_fix below sends "0" for fixed-price
			// goods, matching the way codes read in onItemClick.
			if (equipmentType != null || type.equals("装备"))// 如果点了装备然后点排序
			{
				try
				{
					getDataByWaysOfAuction("1",equipmentType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			// 其余类型
			{
				try
				{
					getDataByWaysOfAuction("1");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		case R.id.i_fix:
			//定价0
			 page=0;
			 if (equipmentType != null || type.equals("装备"))// 如果点了装备然后点排序
				{
					try
					{
						getDataByWaysOfAuction("0",equipmentType);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				// 其余类型
				{
					try
					{
						getDataByWaysOfAuction("0");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			break;

		default:
			break;
		}
	}

	/**
	 * Picks one of five cases from which bounds are filled. Neither filled shows a toast. Max only
	 * sends min=0. Both filled with min ≤ max sends both. Min only sends max=100000000. Min > max
	 * shows a toast instead of sending a request. parseDouble runs only after the empty-min cases
	 * have been handled.
	 */
	private void doSelectPrice(String minPrice, String maxPrice)
	{
		// 去掉当前地址最后的page参数，再加上价格区间
		page=0;
		// Drops the trailing page parameter and appends min/max with no page. For example,
		// "...type=X&page=2" with min 50 and an empty max becomes
		// "...type=X&min=50&max=100000000". currentUrl is left unchanged, so later paging
		// continues from the query without the price range.
		String baseUrl = currentUrl.substring(0, currentUrl.lastIndexOf("&"));
		
		Log.i("TAG", baseUrl);
		// page was just set to 0, so the response to any request sent below replaces the list.
		if (minPrice.length() == 0
				&& maxPrice.length() == 0)
		{
			Toast.makeText(this, "请至少输入一个值", Toast.LENGTH_SHORT).show();
		}
		else if (minPrice.length() == 0
				&& maxPrice.length() != 0)
		{
			String url = baseUrl + "&min=" + "0" + "&max="
					+ maxPrice;
			StringRequest request = new StringRequest(url,
					new Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							bindDataToView(response);
						}
					}, null);
			MyApplication.getHttpQueues().add(request);
		}
		else if (maxPrice.length() != 0
				&& Double.parseDouble(
						minPrice) <= Double.parseDouble(maxPrice))
		{
			String url = baseUrl + "&min=" + minPrice + "&max="
					+ maxPrice;
			StringRequest request = new StringRequest(url,
					new Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							bindDataToView(response);
						}
					}, null);
			MyApplication.getHttpQueues().add(request);
		}
		else if (maxPrice.length() == 0)
		{
			String url = baseUrl + "&min=" + minPrice + "&max="
					+ "100000000";
			StringRequest request = new StringRequest(url,
					new Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							bindDataToView(response);
						}
					}, null);
			MyApplication.getHttpQueues().add(request);
		}
		else if (Double.parseDouble(
				minPrice) > Double.parseDouble   (maxPrice)
				&& maxPrice.length() != 0)
		{
			// Reached only when both bounds are filled and min is above max, for example min 80
			// and max 20.
			Toast.makeText(this, "暂无该价格区间的商品", Toast.LENGTH_SHORT).show();
		}
	}

	private void getDataByWaysOfAuction(String ways)
			throws Exception
	{
//		 搜索方式，定价0，竞价1，按照定价还是竞价查找商品 game&way&type&page

		String url = null;
		// Sale-way filter for non-equipment types: way is sent with type, and game is added when
		// gameName is set. currentUrl is updated once after either branch.
		if (type != null && gameName == null)
		{
			url =  GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "type=" + URLEncoder.encode(type, "UTF-8") + "&way="
					+ URLEncoder.encode(ways, "UTF-8") + "&page=" + page;
		}
		else
		{
			url =  GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&way="
					+ URLEncoder.encode(ways, "UTF-8") + "&type="
					+ URLEncoder.encode(type, "UTF-8") + "&page=" + page;
			Log.i("TAG", url);
		}
		currentUrl = url;
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	/**
	 * This is the equipment variant of the way filter. It adds equippedType, so it needs a
	 * non-null equipment.
	 */
	private void getDataByWaysOfAuction(String ways, String equipment)
			throws Exception
	{
		// 搜索方式，定价0，竞价1
		// type=装备&way=1&equippedType=武器
		String url = null;
		// Same two branches as the one-argument overload, with equippedType added just before the
		// page parameter, which keeps page last for paging.
		if (type != null && gameName == null)
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "type=" + URLEncoder.encode(type, "UTF-8") + "&way="
					+ URLEncoder.encode(ways, "UTF-8") + "&equippedType="
					+ URLEncoder.encode(equipment, "UTF-8") + "&page="
					+ page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		else
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&way="
					+ URLEncoder.encode(ways, "UTF-8") + "&type="
					+ URLEncoder.encode(type, "UTF-8") + "&equippedType="
					+ URLEncoder.encode(equipment, "UTF-8") + "&page="
					+ page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	private void getDataByWaysOfHonor() throws Exception
	{//game&credit&type&page
		
		String url = null;
		
		// credit is always the literal 1. The game branch also encodes type, so type must be
		// non-null on that path.
		if (type != null && gameName == null)
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "type=" + URLEncoder.encode(type, "UTF-8") + "&credit="
					+ "1" + "&page=" + page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		else
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
				+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&credit="
				+ "1" + "&type=" + URLEncoder.encode(type, "UTF-8") + "&page="
				+ page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);
	}

	private void getDataByWaysOfHonor(String equipment)
			throws Exception
	{	
		String url = null;
		
		// Equipment variant of the credit sort; equippedType is placed just before page.
		if (type != null && gameName == null)
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "type=" + URLEncoder.encode(type, "UTF-8") + "&credit="
					+ "1" + "&equippedType="
					+ URLEncoder.encode(equipment, "UTF-8") + "&page="
					+ page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		else
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
				+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&credit="
				+ "1" + "&type=" + URLEncoder.encode(type, "UTF-8") + "&equippedType="
				+ URLEncoder.encode(equipment, "UTF-8") + "&page="
				+ page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);
	}

	private void getDataByWaysOfPrice(String ways)
			throws Exception
	{
//		priceOrder：desc降序 asc升序
		String url = null;
		// ways is appended without encoding; onClick passes only "asc" or "desc", which need no
		// encoding.
		if (type != null && gameName == null)
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "type=" + URLEncoder.encode(type, "UTF-8") + "&priceOrder="
					+ ways + "&page=" + page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		else
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
				+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&priceOrder="
				+ ways + "&type=" + URLEncoder.encode(type, "UTF-8") + "&page=" + page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);
	}

	private void getDataByWaysOfPrice(String equipment,String ways)
			throws Exception
	{
		String url = null;
		// Takes the subtype first and the direction second; onClick calls it as (equipmentType,
		// ways).
		if (type != null && gameName == null)
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "type=" + URLEncoder.encode(type, "UTF-8") + "&priceOrder="
					+ ways + "&equippedType=" + URLEncoder.encode(equipment, "UTF-8") +"&page="
					+ page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		else
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl
				+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&priceOrder="
				+ ways + "&type=" + URLEncoder.encode(type, "UTF-8") + "&equippedType=" + URLEncoder.encode(equipment, "UTF-8") + "&page=" + page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);
	}

	private void getDataByWays(String volum,String equippedType) throws Exception
	{
		String url = null;
		// 如果类型存在名字不存在
		if (type != null && gameName == null)
		{
			url =  GlobleConnectUrlUtil.getGoodsBaseUrl + "type="
					+ URLEncoder.encode(type, "UTF-8") + "&volume="
					+ "1"
					+ "&equippedType=" + URLEncoder.encode(equippedType, "UTF-8")
					+ "&page=" + page;
			Log.i("TAG", url);
			currentUrl = url;
		}
		else
		{
			url =  GlobleConnectUrlUtil.getGoodsBaseUrl
					+ "game=" + URLEncoder.encode(gameName, "UTF-8") + "&volume="
					+ "1" + "&type="
					+URLEncoder.encode(type, "UTF-8")
					+ "&equippedType=" + URLEncoder.encode(equippedType, "UTF-8")
					+ "&page=" + page;
			currentUrl = url;
			Log.i("TAG", url);
		}
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	private void getDataByTypeAndName(String goodsType)
	{
		String url = null;
		// Catches UnsupportedEncodingException itself, unlike the other builders. UTF-8 is a
		// standard Java charset, so this catch is not expected to run.
		try
		{
			url = GlobleConnectUrlUtil.getGoodsBaseUrl + "type="
					+ URLEncoder.encode(goodsType, "UTF-8") + "&game="
					+ URLEncoder.encode(gameName, "UTF-8") + "&page=" + page;
		}
		catch (UnsupportedEncodingException e)
		{

			e.printStackTrace();
		}
		currentUrl = url;
		Log.i("TAG", url);
		StringRequest request = new StringRequest(url,
				new Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						bindDataToView(response);
					}
				}, null);
		MyApplication.getHttpQueues().add(request);

	}

	/**
	 * The single handler for every response; which rows end up shown depends on page when the
	 * response arrives.
	 */
	private void bindDataToView(String response)
	{
		try
		{
			Gson gson = new Gson();
			root = gson.fromJson(response, GoodsRoot.class);
			if (root.status == 1)
			{
				
				// At page 0 the old rows are cleared before root.data is appended; at higher pages
				// the new rows are added after the old ones.
				if (page == 0 && addData != null && addData.size() != 0)
				{
					addData.clear();
				}
				
				addData.addAll(root.data); 
				
				// The adapter is created on the first successful response and only notified
				// afterwards, because it already holds addData.
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter = new GameDetailsAdapter(this,
							addData);
					listView.setAdapter(adapter);
				}

			}
			else
			{
	
				// Any status other than 1 means no goods. At page 0 the list is emptied; at a
				// higher page paging has run past the last page, so the rows stay and a toast says
				// the end is reached.
				if (page == 0)
				{
					if (addData != null && addData.size() != 0)
					{
						addData.clear();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
					Toast.makeText(this, "暂无最新商品", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(SelectShoppingActivity.this, "已经到底了。", Toast.LENGTH_SHORT).show();

				}

			}
		}
		catch (Exception e)
		{

			// Malformed JSON throws from fromJson before any change to the list and is only
			// printed.
			e.printStackTrace();
		}	

	}

	// 选择区服返回后按区、服重新请求数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Switches on the result code, not the request code. A result of 1100 must carry an intent
		// with zone and server extras, because data is read directly. Any other result code only
		// reaches the superclass call.
		switch (resultCode)
		{
		case 1100:
			
			// Zone and server come back from ZoneServer and are URL-encoded before they are put
			// into the query string. The new zone's goods start again from the first page.
			page = 0;
			String zone = data.getStringExtra("zone");
			String server = data.getStringExtra("server");
			String url = null;
			try
			{
				zone = URLEncoder.encode(zone, "UTF-8");
				server = URLEncoder.encode(server, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}
			try
			{
				// Uses the gamebyShop base URL with game, space and server. The URL still ends
				// with &page=0, so pull-down and load-more work on it. gameName is set here,
				// because the zone button starts ZoneServer only when it is.
				url = GlobleConnectUrlUtil.gamebyShop + URLEncoder.encode(gameName, "UTF-8") + "&space="
						+ zone + "&server=" + server + "&page=" + page;
				currentUrl = url;
			}
			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}
			Log.i("TAG", url);
			StringRequest request = new StringRequest(Method.GET, url,
					new Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							bindDataToView(response);
						}
					}, null);
			MyApplication.getHttpQueues().add(request);
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
