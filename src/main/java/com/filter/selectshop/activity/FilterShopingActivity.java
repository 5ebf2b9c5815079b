/*
 * Shows a paged list of goods for sale loaded from a server, and lets the user narrow it by game,
 * zone and server, by goods type and price band, and by a sort order. The launching intent
 * supplies either a game name or a goods type, and the first page is fetched by GET. Every later
 * change (a popup choice, pull-to-refresh or load-more) posts the current filter fields through
 * getDataUsePostWay. Every goods response goes through bindDataToView, which replaces the shared
 * addData list when page is 0 and appends to it otherwise. Three popups hang under the tab bar:
 * the tagOf flags record which popup is open, and index records how far the game, zone and server
 * picking has got.
 */
package com.filter.selectshop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.auction.me.AuctionShopsDtails;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.filter.bean.AreaAndServerBean;
import com.filter.bean.GameListBean;
import com.filter.bean.GameListRootBean;
import com.filter.sortlistview.CharacterParser;
import com.filter.sortlistview.ClearEditText;
import com.filter.sortlistview.GlobleConnectUrlUtil;
import com.filter.sortlistview.PinyinComparator;
import com.filter.sortlistview.SideBar;
import com.filter.sortlistview.SortAdapter;
import com.filter.sortlistview.SortModel;
import com.filter.utils.DialogUtils;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.GameCurrencyOrder;
import com.quarevex.home.GameDetailsAdapter;
import com.quarevex.home.GoodsDataBean;
import com.quarevex.home.GoodsRoot;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.view.FlowRadioGroup.FlowRadioGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the XListView listener, so a pull-down calls onRefresh and a pull-up calls
 * onLoadMore; both post a delayed request on the main thread.
 */
public class FilterShopingActivity extends Activity implements XListView.IXListViewListener {
	private TextView btnSelectGameName,btnSelectGameArea,btnSelectGameServer;
	/**
	 * Set as the user picks rows in the zone popup and blanked by the picker header buttons; the
	 * POST body reads gameNameText and the button texts instead.
	 */
	private String game,Area,server;//保存获取的游戏名、游戏区服务
	/**
	 * 0 means the next list tap is a game pick, 1 a zone pick, and 2 or more a server pick. The
	 * list click handler increases it before branching, and closing the zone popup sets it back to
	 * 0.
	 */
	private int index=0;//让游戏名，游戏区服，游戏服选择显示不同的列表数据
	
	private TextView tvTitle;
	private XListView lvResult;//显示结果
	private ImageView ivBackSearch,ivBack,ivGameAreaUpIcon,ivSortUpIcon,ivFilterUpIcon;//ivBack返回首页,ivBackSearch返回上一级页面
	private EditText etSearchInput;//查询的内容
	private RelativeLayout rlTitleBar,rlTitleBarSearch;//rlTitleBar默认的标题栏，rlTitleBarSearch输入信息查询时的标题栏
	private Button btnGameArea,btnSort,btnFilter;//游戏区服切换、排序以及过滤
	private LinearLayout rgTab;
	/**
	 * Each flag is true only while its popup is open. MainListeners reads the flag to decide
	 * whether a tap opens or closes that popup, and opening one popup clears the other two flags.
	 */
	private boolean tagOfArea=false,tagOfSort=false,tagOfFilter=false;//用来判断xxxPW 是否展现出来
	private PopupWindow PwGameArea;//游戏区服计价格pop
	private PopupWindow PwFilter;//过滤选项pop
	private PopupWindow PwSort;//排序pop
	private View areaView;
	
	/**
	 * 向界面添加数据需要用到的资源
	 * 变量建立的比较多，处理时也比较复杂
	 */
	private List<GoodsDataBean> addData=new ArrayList<GoodsDataBean>();
	private GameDetailsAdapter FilterAdapter;//从服务器中获取，交易列表界面的listview适配器
	private String intentGameName,intentSelectType;//交易列表传过来的游戏名，从主界面中，交易信息选项传过来的游戏方式
	/**
	 * Page number sent with every request. It is reset to 0 before any new query and increased
	 * only by onLoadMore, and bindDataToView reads it to choose between replacing and appending
	 * rows.
	 */
	private int page=0;//过滤条件的url拼接时，需要用到
	private GoodsRoot root;
	
	/**
	 * 游戏名所需要使用的资源
	 */
	private String[] datas;
	private List<GameListBean> lists;
	private CharacterParser characterParser;//汉字转换成拼音的类
	private List<SortModel> SourceDataList=new ArrayList<SortModel>();//根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;//根据拼音来排列ListView里面的数据类
	private SortAdapter adapter;//适配器
	private ListView sortListView;
	private SideBar sideBar;//右侧A-Z快速定位栏
	private TextView dialog;//A-Z某个字母的圆形框
	private  ClearEditText mClearEditText;
	/**
	 * Sent as game, space and server in the POST body when not null. gameNameText comes from the
	 * intent's game name; after a server pick, all three come from the picker button texts.
	 */
	private String gameNameText,gameAreaText,gameServerText;//只查询该游戏某区服的所有信息
	/**
	 * 综合排序以及过滤需要定义的变量，控件，等etc
	 */
	private RadioButton rbAllSort/*一个默认值对应的值*/,rbGrades/*卖家信誉*/,rbVolume/*成交量*/,rbValueLow/*价格最低*/,rbValueUp/*价格最高*/;
	//价格区间四个值
	private RadioButton rb1_50,rb50_100,rb100_200,rb200_500,rb500Up;
	private RadioButton rbAccunt,rbEquipment,rbArmor,rbJewelry,rbPet,rbGemstone,rbMaterialScience,rbGamecurrency;
	private Button btnReset,btnConfirm;
	private RadioGroup rgAllSort;
	private FlowRadioGroup rgPrice,rgType;
	/**
	 * While this is false, getDataByName and getDataByType also copy their URL into sortAllUrl.
	 */
	private boolean isClickSortCondition=false;//判断是否通过综合排序选项来多页加载
	/**
	 * sortAllUrl keeps the base GET query that sortCondition rewrites; currentUrl holds the last
	 * URL built by either path.
	 */
	private String currentUrl,sortAllUrl;
	/**
	 * Null for the default order, otherwise one of the four sort labels; getDataUsePostWay maps
	 * the label to a credit, volume or priceOrder field.
	 */
	private String condition;//综合排序选项
	/**
	 * Set in pairs by the price radio group and sent as min and max; both null means no price
	 * filter.
	 */
	private String maxPrice,minPrice;//货币单位为￥多少的上限，下限
	/**
	 * Sent as equippedType. The type group sets it only together with intentSelectType "装备", and
	 * clears it for the account and currency types.
	 */
	private String shoppingType;//装备类型，武器，防具，首饰，宠物，宝石，材料
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_of_filter_new_version);
		initViewOfMain();
		setListenersOfMain();
		getIntentData();
	}
	/**
	 * 需要推送游戏名称
	 * 需要推送类型
	 * 无数据需要实现的部分，当页面一片空白时，可以提示用户没有数据
	 */
	private void getIntentData() {
		//获得ListView无数据是显示的View
		lvResult.setEmptyView(tvEmptyView);
		//获得游戏名、游戏模块
		Intent intent=this.getIntent();
		//判断是通过哪一个按钮查询的
		String intentType=intent.getStringExtra("inter");
		// The "inter" extra decides which extra holds the query. A missing or unknown value leaves
		// both fields null, so nothing is fetched and the list stays empty.
		if (intentType!=null&&intentType.equals("game")) {
			intentGameName=intent.getStringExtra("gameName");
		}else if (intentType!=null&&intentType.equals("type")) {
			intentSelectType=intent.getStringExtra("gameType");
		}
		//获得数据
		if (intentGameName!=null) {
			// The game name also becomes gameNameText, so later POST queries stay within this game
			// until a server pick replaces it.
			tvTitle.setText(intentGameName);
			this.gameNameText=intentGameName;
			try {
				getDataByName(intentGameName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On a fresh launch only one of the two fields above can be set, so at most one of these
		// fetches runs.
		if (intentSelectType!=null) {
			tvTitle.setText(intentSelectType);
			try {
				getDataByType(intentSelectType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private TextView tvEmptyView;//当ListView没有数据的时候，显示该View
	/**
	 * Binds the main layout's views to fields; the listener and request code assumes all of them
	 * are non-null.
	 */
	private void initViewOfMain() {
		//当ListView没有数据的时候，显示该View
		tvEmptyView=(TextView) findViewById(R.id.tv_empty_view);
		//展示数据的ListView
		lvResult=(XListView) findViewById(R.id.lv_content);
		//返回按钮
		ivBackSearch=(ImageView) findViewById(R.id.iv_back_icon_search);
		ivBack=(ImageView) findViewById(R.id.iv_back_icon);
		//输入查询的游戏、账户关键字
		etSearchInput=(EditText) findViewById(R.id.et_search);
		//rlTitleBar默认的标题栏，rlTitleBarSearch输入信息查询时的标题栏
		rlTitleBar=(RelativeLayout) findViewById(R.id.rl_title_bar);
		rlTitleBarSearch=(RelativeLayout) findViewById(R.id.rl_title_bar_search);
		//游戏名
		tvTitle=(TextView) findViewById(R.id.tv_title);
		//游戏区服切换、排序、过滤
		btnGameArea=(Button) findViewById(R.id.btn_game_area);
		btnSort=(Button) findViewById(R.id.btn_sort);
		btnFilter=(Button) findViewById(R.id.btn_filter);
		//箭头
		ivGameAreaUpIcon=(ImageView) findViewById(R.id.iv_game_area);
		ivSortUpIcon=(ImageView) findViewById(R.id.iv_sort);
		ivFilterUpIcon=(ImageView) findViewById(R.id.iv_filter);
		//游戏区服切换、排序、过滤的父容器
		rgTab=(LinearLayout) findViewById(R.id.rg_title_tab);
	}
	/**
	 * 设置主界面控件的监听事件
	 */
	private void setListenersOfMain() {
		//返回按钮监听事件
		MainListeners listener = new MainListeners();
		// One MainListeners instance serves both back icons and the three tab buttons, and
		// switches on the view id.
		ivBack.setOnClickListener(listener);
		ivBackSearch.setOnClickListener(listener);
		
		//等待监听对应按钮的事件监听
		btnGameArea.setOnClickListener(listener);
		btnSort.setOnClickListener(listener);
		btnFilter.setOnClickListener(listener);
		
		//ListView控件
		lvResult.setPullRefreshEnable(true);
		// Both pull gestures are enabled, and this activity receives them as onRefresh and
		// onLoadMore.
		lvResult.setPullLoadEnable(true);
		lvResult.setXListViewListener(this);
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {//ListView对应条目的监听事件

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows come from addData, which holds every loaded page in order, so a list
				// position maps directly to an index once the header offset is removed.
				Log.i("TAG", addData.size()+"");
				/**
				 * 头部占用数据，position 被占用了一个数量位
				 * position—1 算网络请求到的数据为一个集合，存储的数据并没有像景区、模块、游戏上一样被覆盖，放弃所占用的位置
				 */
				position=position-1;
				//第一Item条目的点击事件
				Intent intent = null;
				if (addData!=null) {
					// Example: tapping the first goods row arrives as position 1 and reads
					// addData.get(0).
					GoodsDataBean bean = addData.get(position);
					String type=bean.type;
					String way="";
					// way codes: "0" gives "定价", "1" gives "竞价", and "2" gives "竞拍保证金". Any other
					// code leaves way empty, so no branch below matches and the tap does nothing.
					if (bean.way.equals("0")) {
						way="定价";
					}else if (bean.way.equals("1")) {
						way="竞价";
					}else if (bean.way.equals("2")) {
						way="竞拍保证金";
					}
					/**
					 * 点击游戏币
					 */
                    if (type.equals("游戏币")&&way.equals("定价")) {
                    	// Fixed-price game currency opens the currency order screen. Only the
                    	// seller and goods ids are passed, while the other screens also receive
                    	// type.
                    	intent=new Intent().setClass(FilterShopingActivity.this, GameCurrencyOrder.class);
                    	intent.putExtra("userId",bean.userId);
        				intent.putExtra("goodsId",bean.goodsId);
        				startActivity(intent); 
					} else if((type.equals("账号")&& way.equals("定价"))||(type.equals("装备")&& way.equals("定价"))){
						/**
						 * 点击账号
						 */
						intent=new Intent().setClass(FilterShopingActivity.this, AccountOrderItem.class);
						intent.putExtra("userId",bean.userId);
						intent.putExtra("goodsId",bean.goodsId);
						intent.putExtra("type", bean.type);
						startActivity(intent); 
					}else if (way.equals("竞价") && type.equals("装备")) {		
						intent=new Intent().setClass(FilterShopingActivity.this, AuctionShopsDtails.class);
						intent.putExtra("userId",bean.userId);
						intent.putExtra("goodsId",bean.goodsId);
						intent.putExtra("type", bean.type);
						startActivity(intent); 
					}else if (way.equals("竞价") && type.equals("账号")) {
						intent=new Intent(FilterShopingActivity.this, AuctionShopsDtails.class);
						intent.putExtra("userId",bean.userId);
						intent.putExtra("goodsId",bean.goodsId);
						intent.putExtra("type", bean.type);
						startActivity(intent); 
					}
				}
			}
		});
	}
	/*********************************************③下面是交易列表控件公共区***********************************************/
	/**
	 *  如果从游戏名称传递过来，需要访问服务器获得游戏模块
	 * @param 从游戏名称传递过来的数据不为空，需要访问数据获得
	 */
	private void getDataByName(String intentGameName) throws Exception {
		/**
		 * 判断是否由分页或者排序条件排序获得的数据
		 */
		page=0;
		// The query is appended directly to getGoodsBaseUrl. Example: game X gives the base plus
		// "game=" plus the encoded X plus "&page=0". getDataUsePostWay drops the base's final
		// character to get its POST endpoint.
		String url=GlobleConnectUrlUtil.getGoodsBaseUrl+"game="+URLEncoder.encode(intentGameName,"UTF-8")+"&page="+page;
		currentUrl=url;
		// sortAllUrl keeps this first-page URL, so sortCondition can cut off the trailing
		// "&page=0" and add sort parameters in its place.
		if (!isClickSortCondition) {
			sortAllUrl=url;
		}
		// A GET request with no error listener. On success, bindDataToView runs with page still 0,
		// so the list is replaced.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			public void onResponse(String response) {
				bindDataToView(response);
			}
		}, null);
		// Queued on the application-wide Volley queue. Volley delivers the listener on the main
		// thread, so it can update views.
		MyApplication.getHttpQueues().add(request);
	}
	/**
	 * 如果从模块名称传递过来，需要访问服务器获得游戏模块下的商品
	 * @param 模块名称
	 */
	private void getDataByType(String intentSelectType) throws Exception{
		/**
		 * 判断是否由分页或者排序条件排序获得的数据
		 */
		page=0;
		// Same URL shape as getDataByName but with a type= parameter; the parentheses only group
		// the string concatenation.
		String url=GlobleConnectUrlUtil.getGoodsBaseUrl+"type="+(URLEncoder.encode(intentSelectType,"UTF-8")+"&page="+page);
		Log.i("TAG", url);
		// Recorded so the sort and filter paths know which query the screen is showing.
		currentUrl=url;
		if (!isClickSortCondition) {
			sortAllUrl=url;
		}
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			public void onResponse(String response) {
				bindDataToView(response);
			}
		}, null);
		MyApplication.getHttpQueues().add(request);
	}
	/**
	 * 将解析获得的数据绑定到界面上去
	 * @param response
	 */
	private void bindDataToView(String response) {
		// The shared sink for every goods response. Any exception, such as a body Gson cannot
		// parse or a status-1 reply without data, is caught and only logged.
		try {
			//解析数据
			Gson gson = new Gson();
			// A status of 1 means goods came back; any other status is treated as no results for
			// this page.
			root = gson.fromJson(response.toString(), GoodsRoot.class);
			//如果返回数据为1
			if (root.status==1) {
				//获得全部数据
				List<GoodsDataBean> data = root.data;
				//如果page为0，为最新数据，清空所有数据
				if (page==0&&addData!=null&&addData.size()!=0) {
					addData.clear();
				}
				//添加新数据
				addData.addAll(data);
				// The adapter is created once, on the first successful load, and holds addData, so
				// later loads only need to notify it.
				if (FilterAdapter!=null) {
					FilterAdapter.notifyDataSetChanged();
				}else {
					FilterAdapter=new GameDetailsAdapter(this, addData);	
					lvResult.setAdapter(FilterAdapter);
				}
			}else {
				//当从服务器获取的数据为空，先判断是否为首页也就是page为0，如果是，清空原来的数据
				if (page==0) {
					// On page 0, a reply without goods empties the list so stale results from the
					// previous query disappear, and then the user is told there are no goods.
					if (addData!=null&&addData.size()!=0) {
						addData.clear();
						if (FilterAdapter!=null) {
							FilterAdapter.notifyDataSetChanged();
						}
					}
					Toast.makeText(this, "暂无最新商品", Toast.LENGTH_SHORT).show();
				}else {
					// On a later page the loaded rows stay and the user is told everything has
					// been loaded; page keeps the value onLoadMore gave it.
					if (FilterAdapter!=null) {
						FilterAdapter.notifyDataSetChanged();
					}
					Toast.makeText(this, "已加载全部数据。", Toast.LENGTH_SHORT).show();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 关闭所有的PW
	 */
	private void closePwAll() {
		//关闭过滤
		if (PwFilter!=null) {
			// A popup is dismissed only if it was ever created, but the tab styling below is reset
			// either way. getDataUsePostWay calls this method after each response, so whichever
			// popup started the query closes.
			PwFilter.dismiss();
		}
		//将过滤按钮的文字颜色换成黑色
		btnFilter.setTextColor(Color.parseColor("#000000"));
		//给过滤按钮的旁边的图片修换
		ivFilterUpIcon.setImageResource(R.drawable.down);
		//最后修改tagOfFilter为假
		tagOfFilter=false;
		
		//关闭综合排序
		if (PwSort!=null) {
			PwSort.dismiss();
		}
		//将综合排序按钮的文字颜色换成黑色
		btnSort.setTextColor(Color.parseColor("#000000"));
		//给综合排序按钮的旁边的图片修换
		ivSortUpIcon.setImageResource(R.drawable.down);
		//最后修改tagOfSort为假
		tagOfSort=false;
		
		//关闭游戏区服
		if (PwGameArea!=null) {
			//关闭游戏区服过滤
			PwGameArea.dismiss();
			//重置index
			index=0;
		}
		// Black text, a down arrow and a false flag together are the closed state MainListeners
		// also uses.
		btnGameArea.setTextColor(Color.parseColor("#000000"));
		//给游戏区服按钮的旁边的图片修换
		ivGameAreaUpIcon.setImageResource(R.drawable.down);
		tagOfArea=false;
	}
	/**
	 * 下拉弹框，游戏区服切换
	 */
	public void createPopuPWindowOfArea(){
		//定义一个PopWindow
		PwGameArea=new PopupWindow(rgTab);
		// The header buttons and the sortable list below both come from this inflated view.
		areaView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filter_new_version, null);
		
		//定义游戏名、游戏区、游戏服
		btnSelectGameName=(TextView) areaView.findViewById(R.id.btn_game_name);
		btnSelectGameArea=(TextView) areaView.findViewById(R.id.btn_game_space);
		btnSelectGameServer=(TextView) areaView.findViewById(R.id.btn_game_service);
		//给游戏名、游戏区、游戏服添加监听事件
		PwGameSpaseSelectListeners listeners = new PwGameSpaseSelectListeners();
		btnSelectGameName.setOnClickListener(listeners);
		btnSelectGameArea.setOnClickListener(listeners);
		btnSelectGameServer.setOnClickListener(listeners);
		//给PopupWindow设置一些属性
		PwGameArea.setWidth(LayoutParams.MATCH_PARENT);
		// Full width and height, so the popup covers the rest of the screen below the tab bar.
		PwGameArea.setHeight(LayoutParams.MATCH_PARENT);
		//PopupWindow获得一个View
		PwGameArea.setContentView(areaView);
		//设置软键盘模式
		PwGameArea.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This second setSoftInputMode call replaces the first value, so the popup keeps
		// SOFT_INPUT_ADJUST_RESIZE.
		PwGameArea.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown before the list is wired and the request is sent, so the list stays blank until
		// getGameData fills it.
		PwGameArea.showAsDropDown(rgTab);
		//初始化View
		initGameAreaView(areaView);
		
		//请求游戏列表信息
		String url=GlobleConnectUrlUtil.GetAllGameList;
		// The first list shows all games. index is 0 at this point, so the first row tap is
		// handled as a game pick.
		getGameData(url);
	}
	/**
	 * 请求获得游戏区服数据
	 * @param url 网络请求地址
	 */
	private void getAreaAndServer(String url) {
		// Fetches zone or server names for the picker. Responses whose text lacks "data", or whose
		// data list is null, are ignored, and the list keeps its previous rows; the error listener
		// does nothing.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response!=null&&response.contains("data")) {
					//解析数据
					Gson gson = new Gson();
					// Here data is read as a plain list of strings, unlike the game list, whose
					// entries are objects with a name.
					AreaAndServerBean bean = gson.fromJson(response, AreaAndServerBean.class);
					if (bean.data!=null) {
						//获得所有的区服数据
						datas=new String[bean.data.size()];
						for(int i=0;i<bean.data.size();i++){
							datas[i]=bean.data.get(i);
						}
					}else {
						return;
					}
					//关联界面数据
					initViewOfGameArea();
				}else {
					return;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 访问网络获得的数据
	 * @param url 根据游戏名称获得切换时的url
	 */
	private void getGameData(String url) {
		
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				//根据返回的数据判断将数据绑定到哪一个集合上
				Gson gson=new Gson();
				GameListRootBean root = gson.fromJson(response, GameListRootBean.class);
				if (root.data!=null) {
					//获得所有游戏或者区服的数据
					datas=new String[root.data.size()];
					for(int i=0;i<root.data.size();i++){
						// Each entry's name becomes one picker row.
						datas[i]=root.data.get(i).name;
					}
					//关联界面数据
					initViewOfGameArea();
				}else {
					//设置数据值，默认为全区或者全服
					if (index==1) {
						// With no data, index 1 gives a single "全区" row and index 2 a single "全服"
						// row. Any other index leaves datas as it was.
						datas=new String[1];
						datas[0]="全区";
					}else if (index==2) {
						datas=new String[1];
						datas[0]="全服";
					}
					//关联界面数据
					initViewOfGameArea();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TAG", error.toString());
			}
		});
		MyApplication.getHttpQueues().add(request);
	}
	/**
	 * 创建一个下拉弹框，实现过滤
	 */
	public void createPopuPWindowOfFilter(){
		//定义一个PopWindow
		PwFilter=new PopupWindow(rgTab);
		//引入过滤选项的View
		View view=LayoutInflater.from(this).inflate(R.layout.comprehensive_ranking_new_version, null);

		//初始化界面数据
		initViewOfFilter(view);
		//获得按钮的监听事件
		setListenerOfFilter();
		
		
		//给PopupWindow设置一些属性
		PwFilter.setWidth(LayoutParams.MATCH_PARENT);
		// initViewOfFilter above checks the buttons that match the current field values, so
		// reopening the popup shows the choices last applied.
		PwFilter.setHeight(LayoutParams.MATCH_PARENT);
		//PopupWindow获得一个View
		PwFilter.setContentView(view);
		//设置软键盘模式
		PwFilter.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		PwFilter.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored directly below the tab bar, like the other two popups.
		PwFilter.showAsDropDown(rgTab);
	}
	/**
	 * 过滤选项的监听事件
	 */
	private void setListenerOfFilter() {
		/**
		 * 价格监听事件
		 */
		rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Each price button sets a min/max string pair. Example: the 50-100 button sets min
			// "50" and max "100". The top band uses a large max, so both bounds are always sent
			// together.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tv_value_50:
					minPrice="1";
					maxPrice="50";
					break;
				case R.id.tv_value_100:
					minPrice="50";
					maxPrice="100";
					break;
				case R.id.tv_value_200:
					minPrice="100";
					maxPrice="200";
					break;
				case R.id.tv_value_500:
					minPrice="200";
					maxPrice="500";
					break;
				case R.id.tv_value_500up:
					minPrice="500";
					maxPrice="1000000000";
					break;
				}
			}
		});
		/**
		 * 商品类型，武器、防具、首饰、宠物
		 */
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Account and currency clear shoppingType. Every equipment subtype sets
				// intentSelectType to "装备" and puts its own subtype in shoppingType. Example:
				// picking "武器" sends type=装备 and equippedType=武器.
				switch (checkedId) {
				case R.id.rb_accunt:
					intentSelectType="账号";
					shoppingType=null;
					break;
				case R.id.rb_equipment:
					intentSelectType="装备";
					shoppingType="武器";
					break;
				case R.id.rb_armor:
					shoppingType="防具";
					intentSelectType="装备";
					break;
				case R.id.rb_jewelry:
					shoppingType="首饰";
					intentSelectType="装备";
					break;
				case R.id.rb_pet:
					shoppingType="宠物";
					intentSelectType="装备";
					break;
				case R.id.rb_gemstone:
					shoppingType="宝石";
					intentSelectType="装备";
					break;
				case R.id.rb_materialScience:
					shoppingType="材料";
					intentSelectType="装备";
					break;
				case R.id.rb_Gamecurrency:
					intentSelectType="游戏币";
					shoppingType=null;
					break;
				}
			}
		});
		
		/**
		 * 点击重置按钮
		 */
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset only clears the buttons and fields; nothing is requested until Confirm is
				// tapped.
				rb1_50.setChecked(false);
				rb50_100.setChecked(false);
				rb100_200.setChecked(false);
				rb200_500.setChecked(false);
				rb500Up.setChecked(false);
				minPrice=null;
				maxPrice=null;
				
				rbAccunt.setChecked(false);
				rbEquipment.setChecked(false);
				rbArmor.setChecked(false);
				rbJewelry.setChecked(false);
				rbPet.setChecked(false);
				rbGemstone.setChecked(false);
				rbMaterialScience.setChecked(false);
				rbGamecurrency.setChecked(false);
				shoppingType=null;
				// Clearing intentSelectType also drops a type that came from the launching intent,
				// so the next query covers every type.
				intentSelectType=null;
			}
		});
		/**
		 * 点击确认按钮，刷新界面数据，需要重置page
		 * 刷新数据
		 */
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm shows the loading dialog, restarts at page 0 and posts every current
				// field. The response closes this popup through closePwAll.
				createDialog();
				page=0;
				getDataUsePostWay();
			}
		});
	}
	/**
	 * 初始化筛选界面的显示内容
	 * @param view 从创建的Views中获得对应的数据
	 */
	private void initViewOfFilter(View view) {
		/**
		 * 价格控件
		 */
		rgPrice=(FlowRadioGroup) view.findViewById(R.id.rg_price);
		/**
		 * 商品类型控件
		 */
		rgType=(FlowRadioGroup) view.findViewById(R.id.rg_shopping_type);
		btnReset=(Button) view.findViewById(R.id.btn_reset);
		btnConfirm=(Button) view.findViewById(R.id.btn_confirm);
		rb1_50=(RadioButton) view.findViewById(R.id.tv_value_50);
		rb50_100=(RadioButton) view.findViewById(R.id.tv_value_100);
		rb100_200=(RadioButton) view.findViewById(R.id.tv_value_200);
		rb200_500=(RadioButton) view.findViewById(R.id.tv_value_500);
		rb500Up=(RadioButton) view.findViewById(R.id.tv_value_500up);
		rbAccunt=(RadioButton) view.findViewById(R.id.rb_accunt);
		rbEquipment=(RadioButton) view.findViewById(R.id.rb_equipment);
		rbArmor=(RadioButton) view.findViewById(R.id.rb_armor);
		rbJewelry=(RadioButton) view.findViewById(R.id.rb_jewelry);
		rbPet=(RadioButton) view.findViewById(R.id.rb_pet);
		rbGemstone=(RadioButton) view.findViewById(R.id.rb_gemstone);
		rbMaterialScience=(RadioButton) view.findViewById(R.id.rb_materialScience);
		rbGamecurrency=(RadioButton) view.findViewById(R.id.rb_Gamecurrency);
		
		//如果search为null，初始值的页面就无值
		if (intentSelectType!=null&&intentSelectType.equals("账号")) {
			// The account and currency buttons are restored from intentSelectType, which may have
			// come from the launching intent instead of an earlier pick.
			rbAccunt.setChecked(true);
		}
		if (intentSelectType!=null&&intentSelectType.equals("游戏币")) {
			rbGamecurrency.setChecked(true);
		}
		//如果初始值有装备种类数据，值不为空，赋予所对应的属性
		if (shoppingType!=null) {
			// Each equipment subtype has its own string, so at most one of these checks matches.
			if (shoppingType.equals("武器")) {
				rbEquipment.setChecked(true);
			}
			if (shoppingType.equals("防具")) {
				rbArmor.setChecked(true);
			}
			if (shoppingType.equals("首饰")) {
				rbJewelry.setChecked(true);
			}
			if (shoppingType.equals("宠物")) {
				rbPet.setChecked(true);
			}
			if (shoppingType.equals("宝石")) {
				rbGemstone.setChecked(true);
			}if (shoppingType.equals("材料")) {
				rbMaterialScience.setChecked(true);
			}
		}
		
	}
	/**
	 * 创建综合排序的 pop界面
	 */
	public void createPopuPWindowOfSort(){
		//定义一个PopWindow
		PwSort=new PopupWindow(rgTab);
		//引入综合排序的View
		View view=LayoutInflater.from(this).inflate(R.layout.filter_pop_new_version, null);
		//初始化界面数据
		initViewOfSort(view);
		//获得按钮的监听事件
		setListenerOfSort();
		
		//给PopupWindow设置一些属性
		PwSort.setWidth(LayoutParams.MATCH_PARENT);
		PwSort.setHeight(LayoutParams.MATCH_PARENT);
		//PopupWindow获得一个View
		PwSort.setContentView(view);
		//设置软键盘模式
		PwSort.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		PwSort.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored below the tab bar, so it takes the place of whichever popup MainListeners
		// closes.
		PwSort.showAsDropDown(rgTab);
	}
	/**
	 * 当给综合排序一个特定条件后，该方法拼接url
	 * @param sortCondition sortCondition拼接在一个默认的url地址下面
	 */
	private String sortCondition(String sortCondition){
		//截取最后一个&前面的数据
		String substring = sortAllUrl.substring(0,sortAllUrl.lastIndexOf("&"));
		currentUrl=substring+sortCondition+"&page="+page;
		return currentUrl;
	}
	/**
	 * 综合排序选项的监听事件
	 */
	private void setListenerOfSort() {
		//综合排序控件事件监听事件
		rgAllSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Every choice shows the dialog, relabels the sort tab, resets page to 0 and posts.
			// The label text is also the condition value that getDataUsePostWay checks, while the
			// default choice clears condition.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				/**
				 * 默认的综合排序，无结果，页面加载变量，恢复默认
				 */
				case R.id.list_select_1:
					createDialog();
					btnSort.setText("综合排序");
					page=0;
					condition=null;
					getDataUsePostWay();
					break;
				/**
				 * 卖家信誉具体结果
				 */
				case R.id.list_select_2:
					createDialog();
					btnSort.setText("卖家信誉");
					page=0;
					condition="卖家信誉";
					getDataUsePostWay();
					break;
				/**
				 * 成交量具体结果
				 */
				case R.id.list_select_3:
					createDialog();
					btnSort.setText("成交量");
					page=0;
					condition="成交量";
					getDataUsePostWay();
					break;
				/**
				 * 价格最低结果
				 */
				case R.id.list_select_4:
					createDialog();
					btnSort.setText("价格最低");
					page=0;
					condition="价格最低";
					getDataUsePostWay();
					break;
				/**
				 * 价格最高结果
				 */
				case R.id.list_select_5:
					createDialog();
					btnSort.setText("价格最高");
					page=0;
					condition="价格最高";
					getDataUsePostWay();
					break;
				}
			}
		});
	}
	/**
	 * 对返回来的网络数据解析后进行一些过程处理，比如关闭Dialog提示，pop的关闭和按钮事件的恢复，重新绑定数据
	 * @param url
	 */
	protected void getSortData(String url) {
		// Sends a GET to a prebuilt URL. On success it closes the sort popup and resets its tab
		// before binding rows; on error it only closes the dialog and shows a toast.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// This assumes createDialog and createPopuPWindowOfSort have both run, because
				// loadingDialog and PwSort are used without a null check.
				loadingDialog.dismiss();//关闭提示框
				PwSort.dismiss();//关闭综合排序框
				btnSort.setTextColor(Color.parseColor("#000000"));
				ivSortUpIcon.setImageResource(R.drawable.down);
				tagOfSort=false;
				// page is not changed here, so the caller decides whether the rows replace or
				// extend the list.
				bindDataToView(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();//关闭提示框
				Toast.makeText(FilterShopingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
		MyApplication.getHttpQueues().add(request);
	}
	/**
	 * 初始化综合排序数据
	 * @param view 从创建的Views中获得对应的数据
	 */
	private void initViewOfSort(View view) {
		rgAllSort=(RadioGroup) view.findViewById(R.id.rg_filter_full);
		rbAllSort=(RadioButton) view.findViewById(R.id.list_select_1);
		rbGrades=(RadioButton) view.findViewById(R.id.list_select_2);
		rbVolume=(RadioButton) view.findViewById(R.id.list_select_3);
		rbValueLow=(RadioButton) view.findViewById(R.id.list_select_4);
		rbValueUp=(RadioButton) view.findViewById(R.id.list_select_5);
	}
	/************************************下面用来处理②游戏名称等信息*****************************************************/
	/**
	 * 初始化游戏选择的View
	 * 这里的方法是游戏搜素的初始化控件以及数据绑定界面的初始化
	 */
	private void initGameAreaView(View view) {
		
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		// While a finger moves on the sidebar, the touched letter appears in the dialog view from
		// the same popup layout.
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if(adapter!=null){
					// getPositionForSection returns -1 when no row starts with that letter, and
					// then the list does not scroll.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//index用来判断用户单击的是哪一个选项，游戏区名、游戏服名还是游戏名称
				index++;
				// index has already been increased, so the first tap after opening (index 0) is
				// handled as a game, the second as a zone, and any later tap as a server.
				SortModel sortModel = (SortModel) adapter.getItem(position);
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				String name = sortModel.getName();
				if (index==1) {
					/**
					 * 如果选择的是游戏名称
					 * 1.显示选择的游戏名称
					 * 2.获得当前游戏名的游戏区服数据
					 */
					game=name;
					//设置名字
					btnSelectGameName.setText(name);
					btnSelectGameName.setBackgroundResource(R.drawable.btn_shape_filter);
					//拼接url
					String url = null;
					try {
						// Zone list for the chosen game: GetArea plus "?game=" plus the encoded
						// name.
						url = GlobleConnectUrlUtil.GetArea+"?game="+URLEncoder.encode(name,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					//获得网络数据
					getAreaAndServer(url);
				}else if (index==2) {
					/**
					 * 如果选择的是游戏区服
					 * 1、显示游戏区服名称
					 * 2、获得游戏区名称的游戏服名
					 */
					Area=name;
					btnSelectGameArea.setText(name);
					btnSelectGameArea.setBackgroundResource(R.drawable.btn_shape_filter);
					//拼接url
					String urls = null;
					try {
						// Reads the game from the game button's text, which holds the picked name
						// after the first step.
						urls = GlobleConnectUrlUtil.GetAreaAndServer+"?game="+URLEncoder.encode(btnSelectGameName.getText().toString(),"UTF-8")+"&space="+URLEncoder.encode(name,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					//获得网络数据
					getAreaAndServer(urls);
				}else if (index>=3) {
					/**
					 * 如果选择的是游戏服名称
					 * 1、显示名字
					 * 2、通过游戏名称、游戏区服和游戏服名获得信息
					 */
					server=name;
					btnSelectGameServer.setText(name);
					btnSelectGameServer.setBackgroundResource(R.drawable.btn_shape_filter);
					/**
					 * 在以上三者选择后，重置page和所有和综合排序以及过滤有关的属性
					 */
					createDialog();
					// A server pick starts a fresh query: page, sort, price and subtype are
					// cleared, and the three button texts become the location fields.
					// intentSelectType is kept, so a type chosen earlier still applies.
					page=0;
					gameNameText=btnSelectGameName.getText().toString();
					gameAreaText=btnSelectGameArea.getText().toString();
					gameServerText=btnSelectGameServer.getText().toString();
					shoppingType=null;
					condition=null;
					minPrice=null;
					maxPrice=null;
					getDataUsePostWay();
				}
			}
		});
	}
	/**
	 * Null until the first createDialog call. The handlers in getDataUsePostWay check for null
	 * before dismissing it.
	 */
	private AlertDialog loadingDialog;

	/**
	 * 创建一个dialog对象框
	 */
	private void createDialog() {
		// Each call creates a new dialog and replaces loadingDialog, so later dismiss calls reach only
		// the newest one.
		loadingDialog=DialogUtils.createToastDialog(this);
		loadingDialog.show();
		WindowManager m = getWindowManager();
		DialogUtils.setDialogParams(loadingDialog, m);
	}

	/**
	 * 为ListView填充数据,加载游戏界面数据
	 */
	private void initViewOfGameArea() {
		// An empty datas keeps the previous SourceDataList, so the list shows the last loaded
		// entries again, or none before any list has loaded.
		if (datas.length!=0) {
			//为ListView填充数据
			SourceDataList = filledData(datas);
		}
		// 根据a-z进行排序源数据
		Collections.sort(SourceDataList, pinyinComparator);
		// A new adapter is built on each load, and the sidebar and filterData then use this one.
		adapter = new SortAdapter(this, SourceDataList);
		sortListView.setAdapter(adapter);
	}
	/**
	 * 为ListView填充数据,显示ListView数据
	 * @param names 获得所有数据
	 */

	private List<SortModel> filledData(String[] names) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for (int i = 0; i < names.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(names[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(names[i]);
			// Rows are grouped by the first pinyin letter of the name. Null or empty names, and
			// names whose pinyin starts with anything but a letter, go under "#". Example: a name
			// whose pinyin begins with "w" gets "W".
			String sortString = null;
			if(names[i]!=null&&!names[i].equals("")){
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString!=null&&sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
			}
		return mSortList;
	}

	/**
	 * 在输入框查询时，根据输入的内容过滤数据
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDataList = new ArrayList<SortModel>();

		// An empty filter restores the full list. In that case filterDataList is SourceDataList
		// itself, so the sort below reorders the source list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDataList = SourceDataList;
		} else {
			filterDataList.clear();
			for (SortModel sortModel : SourceDataList) {
				String name = sortModel.getName();
				// A row matches when the text occurs anywhere in the name, or when the name's full
				// pinyin starts with it; both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDataList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDataList, pinyinComparator);
		// A list must have loaded, so that adapter exists, before this runs.
		adapter.updateListView(filterDataList);
	}
	
	/*********************************************③上面是交易列表控件公共区***********************************************/
	/**
	 *  下拉刷新时，页面数据的动作处理
	 */
	@Override
	public void onRefresh() {
		Handler handler = new Handler();
		// The 1000 ms delay keeps the refresh header visible before the request. The request
		// reuses the current filters and starts again from the first page.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=0;
				getDataUsePostWay();
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		// The pull-up waits 1000 ms and then asks for the next page with the same filters;
		// bindDataToView appends the rows because page is no longer 0.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
				page++;
				getDataUsePostWay();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
		
	}
	/**
	 * 当给综合排序和刷新加载条件条件后
	 * 访问服务器的方法，获得数据
	 */
	protected void FilterSelect(String CurrentUrl) {
			// GET variant for a prebuilt URL, such as one made by sortCondition. It stops the pull
			// animations before binding.
			StringRequest request = new StringRequest(Request.Method.GET, CurrentUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("TAG", response);
					onLoad();
					bindDataToView(response);
				}
			}, null);
			MyApplication.getHttpQueues().add(request);
	}
	/**
	 * ListView访问网络后停止界面刷新，顾名思意，停止刷新
	 */
	private void onLoad() {
		// Both animations are stopped whichever gesture started the request. The header is then
		// stamped with the month, day and 24-hour time of the response.
		lvResult.stopRefresh();
		lvResult.stopLoadMore();
		SimpleDateFormat formatter   =   new   SimpleDateFormat   ("MM-dd HH:mm:ss");       
		Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间       
		String str   =   formatter.format(curDate);
		lvResult.setRefreshTime(str);
	}
	/**
	 * 去掉getGoodsBaseUrl的最后一个字符，并以POST方式访问服务器获得数据
	 */
	private void getDataUsePostWay() {
		// One POST carries every active filter as form fields. Its endpoint is the base goods URL
		// without its final character.
		String url = GlobleConnectUrlUtil.getGoodsBaseUrl;
		//去掉url最后一个字符
		url=url.substring(0, url.length()-1);
		Log.i("TAG", url);
		// Volley calls getParams when it builds the body at send time, so the body holds the field
		// values of that moment, not of the moment the request was created.
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// On success the steps run in order: stop the pull animations, close the dialog,
				// close all popups, then bind the rows.
				onLoad();
				// loadingDialog is null when the request came from a pull or load-more gesture and
				// createDialog was never called.
				if (loadingDialog!=null) {
					loadingDialog.dismiss();
				}
				/**
				 * 关闭所有的窗口
				 */
				closePwAll();
				/**
				 * 绑定数据
				 */
				bindDataToView(response);
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onLoad();
				if (loadingDialog!=null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(FilterShopingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				//如果存在游戏名、游戏区、游戏服则添加
				Map<String,String> params=new HashMap<String,String>();
				// Only non-null fields are sent, so a missing key means no restriction on that
				// field.
				if (gameNameText!=null) {
					params.put("game", gameNameText);
				}
				if (gameAreaText!=null) {
					params.put("space", gameAreaText);
				}
				if (gameServerText!=null) {
					params.put("server", gameServerText);
				}
				//如果存在商品类型
				if (intentSelectType!=null) {
					// This may be the type from the launching intent or one picked in the filter
					// popup, whichever was set last.
					params.put("type", intentSelectType);
				}
				if (shoppingType!=null) {
					// Present only for equipment subtypes, and always together with type=装备.
					params.put("equippedType",shoppingType);
					Log.i("TAG", "equipedment="+shoppingType);
				}
				/**
				 * 假如具体排序条件，添加
				 */
				if (condition!=null) {
					if (condition.equals("卖家信誉")) {
						//页面请求参数为?credit="+1
						params.put("credit", "1");
					}
					if (condition.equals("成交量")) {
						//页面请求参数为?volume="+1
						params.put("volume", "1");
					}
					if (condition.equals("价格最低")) {
						//页面请求参数为?priceOrder=asc
						params.put("priceOrder", "asc");
					}
					if (condition.equals("价格最高")) {
						//页面请求参数为?priceOrder=desc
						params.put("priceOrder", "desc");
					}
					Log.i("TAG", condition);
				}
				/**
				 * 假如存在价格条件，添加
				 */
				if (minPrice!=null) {
					//页面请求参数为?min="+minPrice
					params.put("min", minPrice);
					Log.i("TAG", minPrice);
					/**
					 * 存在价格区间时，取消按价格排序
					 */
					if (condition!=null&&(condition.equals("价格最高")||condition.equals("价格最低")) ) {
						condition=null;
						btnSort.setText("综合排序");
					}
				}
				/**
				 * 假如存在价格条件，添加
				 */
				if (maxPrice!=null) {
					//页面请求参数为?max="+maxPrice
					params.put("max", maxPrice);
					Log.i("TAG", maxPrice);
					/**
					 * 存在价格区间时，取消按价格排序
					 */
					if (condition!=null&&(condition.equals("价格最高")||condition.equals("价格最低")) ) {
						condition=null;
						btnSort.setText("综合排序");
					}
				}
				/**
				 * 分页拼接
				 */
				params.put("page",page+"");
				return params;
			}
		};
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 对整个页面事件监听的类
	 *
	 */
	private class MainListeners implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each tab toggles. If its flag is true the tab closes; otherwise its popup is built
			// anew, the other two popups close and their tabs go back to black with a down arrow.
			// Orange text and an up arrow mark the open tab.
			switch (v.getId()) {
			/**
			 * 下面是上面列表TitleBar
			 */
			case R.id.iv_back_icon://完全退出当前界面
				// Both back icons only finish the activity.
				finish();
				break;
			case R.id.iv_back_icon_search:
				finish();
				break;
			/**
			 * 下面是三个切换按钮
			 */
			case R.id.btn_game_area://游戏名、游戏区、游戏服
				// Closing the zone tab also sets index back to 0, so the next open starts again at
				// game picking.
				if (tagOfArea) {
					//关闭游戏区服
					if (PwGameArea!=null) {
						//关闭游戏区服过滤
						PwGameArea.dismiss();
						//重置index
						index=0;
					}
					//将游戏区服按钮的文字颜色换成黑色
					btnGameArea.setTextColor(Color.parseColor("#000000"));
					//给游戏区服按钮的旁边的图片修换
					ivGameAreaUpIcon.setImageResource(R.drawable.down);
					tagOfArea=false;
				}
				else {
					//创建游戏名PW
					createPopuPWindowOfArea();
					//关闭排序的PW
					if (PwSort!=null) {
						PwSort.dismiss();
					}
					//关闭过滤的PW
					if (PwFilter!=null) {
						PwFilter.dismiss();
					}
					//给游戏名区服按钮修改文字颜色
					btnGameArea.setTextColor(Color.parseColor("#ff580a"));
					//给游戏区服修改图片
					ivGameAreaUpIcon.setImageResource(R.drawable.up);
					
					
					//将游戏名区服修改为真
					tagOfArea=true;
					//将其他连个修改为假
					btnSort.setTextColor(Color.parseColor("#000000"));
					//给综合排序旁边的箭头显示下拉尖头
					ivSortUpIcon.setImageResource(R.drawable.down);
					tagOfSort=false;
					btnFilter.setTextColor(Color.parseColor("#000000"));
					//给过滤排序旁边的箭头显示下拉尖头
					ivFilterUpIcon.setImageResource(R.drawable.down);
					tagOfFilter=false;
				}
				break;
			case R.id.btn_sort://综合排序
				// Same toggle as the zone tab; opening sort also sets index back to 0 when the
				// zone popup exists.
				if (tagOfSort) {
					//关闭综合排序
					if (PwSort!=null) {
						PwSort.dismiss();
					}
					btnSort.setTextColor(Color.parseColor("#000000"));
					//给综合排序旁边的箭头显示下拉尖头
					ivSortUpIcon.setImageResource(R.drawable.down);
					tagOfSort=false;
				}else {
					//打开综合排序
					createPopuPWindowOfSort();
					//关闭过滤
					if (PwFilter!=null) {
						PwFilter.dismiss();
					}
					//关闭选择游戏
					if (PwGameArea!=null) {
						PwGameArea.dismiss();
						index=0;
					}
					//给综合排序按钮修改文字颜色
					btnSort.setTextColor(Color.parseColor("#ff580a"));
					//给综合排序旁边的箭头显示上提尖头
					ivSortUpIcon.setImageResource(R.drawable.up);
					//将综合排序修改为真
					tagOfSort=true;
					//将其它按钮修改为假
					btnFilter.setTextColor(Color.parseColor("#000000"));
					//给过滤排序旁边的箭头显示下拉尖头
					ivFilterUpIcon.setImageResource(R.drawable.down);
					tagOfFilter=false;
					btnGameArea.setTextColor(Color.parseColor("#000000"));
					//给游戏区服旁边的箭头显示下拉尖头
					ivGameAreaUpIcon.setImageResource(R.drawable.down);
					tagOfArea=false;
				}
				break;
			case R.id.btn_filter://过滤
				// Same toggle pattern for the filter popup.
				if (tagOfFilter) {
					//关闭过滤
					if (PwFilter!=null) {
						PwFilter.dismiss();
					}
					btnFilter.setTextColor(Color.parseColor("#000000"));
					//给过滤旁边的箭头显示下拉尖头
					ivFilterUpIcon.setImageResource(R.drawable.down);
					tagOfFilter=false;
				}else {
					//打开过滤
					createPopuPWindowOfFilter();
					//关闭综合排序
					if (PwSort!=null) {
						PwSort.dismiss();
					}
					//关闭游戏名PW
					if (PwGameArea!=null) {
						PwGameArea.dismiss();
						index=0;
					}
					//修改按钮文字颜色
					btnFilter.setTextColor(Color.parseColor("#ff580a"));
					//给过滤排序旁边的箭头显示上提尖头
					ivFilterUpIcon.setImageResource(R.drawable.up);
					//将过滤修改为真
					tagOfFilter=true;
					//将其它按钮修改为假
					btnSort.setTextColor(Color.parseColor("#000000"));
					ivSortUpIcon.setImageResource(R.drawable.down);
					tagOfSort=false;
					btnGameArea.setTextColor(Color.parseColor("#000000"));
					//给游戏区服旁边的箭头显示下拉尖头
					ivGameAreaUpIcon.setImageResource(R.drawable.down);
					tagOfArea=false;
				}
				break;
			}
		}
	}
	
	/************************************过滤界面的游戏名称、游戏区服、游戏服************************************/
	/**
	 * 用来处理游戏信息界面的监听事件内部类
	 *
	 */
	private class PwGameSpaseSelectListeners implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Tapping a step in the picker header rolls back to that step. It blanks that step and
			// the later ones, sets index to the number of steps still kept, and reloads the list
			// for that step. Example: tapping the zone button keeps the game, sets index to 1 and
			// loads that game's zones, so the next row tap is handled as a zone.
			switch (v.getId()) {
			/**
			 * 选择游戏名称
			 * 恢复游戏区服、游戏服的初始值
			 * 如果选择的游戏名称，根据游戏名称获得游戏区服或者是游戏服
			 */
			case R.id.btn_game_name:
				btnSelectGameName.setText("游戏名");
				btnSelectGameName.setBackgroundColor(Color.parseColor("#ffffff"));
				
				btnSelectGameArea.setText("游戏区");
				btnSelectGameArea.setBackgroundColor(Color.parseColor("#ffffff"));
				
				btnSelectGameServer.setText("游戏服");
				btnSelectGameServer.setBackgroundColor(Color.parseColor("#ffffff"));
				//重置index
				index=0;
				// Rolling back to the game step clears all three picks and reloads the full game
				// list, as when the popup first opens.
				game="";
				Area="";
				server="";
				String url=GlobleConnectUrlUtil.GetAllGameList;
				getGameData(url);
				break;
			case R.id.btn_game_space:
				btnSelectGameArea.setText("游戏区");
				btnSelectGameArea.setBackgroundColor(Color.parseColor("#ffffff"));
				btnSelectGameServer.setText("游戏服");
				btnSelectGameServer.setBackgroundColor(Color.parseColor("#ffffff"));
				//重置index
				index=1;
				Area="";
				server="";
				String gameName=btnSelectGameName.getText().toString();
				//拼接url
				String spaceUrl = null;
				try {
					// Reads the game from the game button's text; if no game has been picked, the
					// text is still "游戏名" and that text is sent as the game.
					spaceUrl = GlobleConnectUrlUtil.GetArea+"?game="+URLEncoder.encode(gameName,"UTF-8");
					getAreaAndServer(spaceUrl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.btn_game_service:
				btnSelectGameServer.setText("游戏服");
				btnSelectGameServer.setBackgroundColor(Color.parseColor("#ffffff"));
				//重置index
				index=2;
				server="";
				String gameNames=btnSelectGameName.getText().toString();
				String gameArea=btnSelectGameArea.getText().toString();
				//拼接url
				String serverUrl = null;
				try {
					// Both names come from the button texts, so the zone list request repeats the
					// game and zone that were picked earlier.
					serverUrl = GlobleConnectUrlUtil.GetAreaAndServer+"?game="+URLEncoder.encode(gameNames,"UTF-8")+"&space="+URLEncoder.encode(gameArea,"UTF-8");
					getAreaAndServer(serverUrl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
