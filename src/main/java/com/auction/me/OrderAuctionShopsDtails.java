/*
 * Shows one auction item (equipment or account) with its seller, its top bids and a countdown, and
 * lets the user raise a bid, place it, pay a deposit and follow the item. onCreate reads the user
 * from SharedPreferences and userId, goodsId and type from the Intent, and checks whether a
 * deposit is still owed. A background thread then samples server time six times before getNetData
 * sends the seller and goods requests, and each response calls getTopPrice and binds its views.
 * The goods binder starts a timer thread that refreshes network time every second and posts the
 * remaining milliseconds to handler, which formats the countdown. Deposit and bid orders both go
 * through toPay, which runs the payment SDK on a worker thread and reports back through mHandler,
 * while price, currentPrice, lcurrentTime, isPress and isRun are shared between the UI thread and
 * these workers.
 */
package com.auction.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.AuthResult;
import com.alipay.sdk.pay.demo.PayResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.myself.NewGoodsBeanBidding;
import com.quarevex.myself.RootAccountBeanBidding;
import com.google.gson.Gson;
import com.quavoVia.AccuntDetailBean;
import com.quavoVia.AccuntDetailRootBean;
import com.quavoVia.AccuntDetailRootBeanOrder;
import com.quavoVia.NewGoodsBeanBiddingOrder;
import com.quavoVia.PayOrderInfoBean;
import com.quavoVia.RootAccountBeanBiddingOrder;
import com.quavoVia.UserInfo;
import com.quavoVia.UserRoot;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.velteTo.util.NetworkUtil;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * description:测试中的商品详情类，有相关价格变化，用作服务端相关数据的获取和应用。
 */
public class OrderAuctionShopsDtails extends Activity implements View.OnClickListener {

	private TextView tvToBidding;
	private TextView payMoney;
	private ImageView goodIcon;
	private TextView tvStartPrice;
	private TextView tvCurrentPrice;
	private TextView tvActivePerson;
	private TextView tvActiveCount;
	private TextView tvQQFriend;
	private TextView tvRole;
	private TextView tvQQLevel;
	private TextView tvGameArea;
	private TextView tvGameName;
	private TextView tvUserDetail;
	private TextView tvUserType;
	private TextView tvUserComfirm;
	private TextView tvCompleteCount;
	private TextView tvTypeBidding;
	private TextView tvTotalAdd;
	private TextView tvIsBinded;
	private TextView tvGameService;
	private ImageView ivReduce;
	private Button btnAdd;
	private RatingBar ratingBar;
	private ImageView ivBack;
	private TextView tvEndTime;
	/**
	 * Starts at 0; a tap changes it by 1 and a long press by 5, and it never goes below 0. onClick
	 * places a bid only when it is at least 1, and the amount sent is price plus currentPrice.
	 */
	private double price=0;//每次加价的变价
	/**
	 * Set by the bind methods from the starting price, for example 350 gives 10. It is sent as the
	 * order amount in creatPayMoneyOrder and copied to MyApplication.price on success.
	 */
	private double money;// 保证金，按起拍价格分档
	private RequestQueue mQueue;
	private TextView liveTime;
	/**
	 * Highest known price: first the starting price from the goods data, then replaced by the top
	 * entry that getTopPrice returns.
	 */
	private double currentPrice;
	/**
	 * Written on the UI thread by the touch listeners and read by the long-press loops, hence
	 * volatile. Clearing it on release or in onDestroy ends those loops; both buttons share this
	 * one flag.
	 */
	private volatile boolean isPress=false;
	/**
	 * End time from the goods data. The timer threads subtract lcurrentTime from it to get the
	 * remaining milliseconds.
	 */
	private long deadTime;
	private Bundle bundle;
	private Intent intent;
	private String userId;
	private String goodsId;
	/**
	 * Created at most once per activity instance, because onCreate checks it for null first.
	 */
	private Thread networkTimeThread;
	private Thread accountTimerThread;
	private Thread equipmentTimerThread;
	private ImageView ivCollection;
	/**
	 * True means the next tap on ivCollection sends a follow request and false an unfollow
	 * request. It flips only when the server answers status 0.
	 */
	private boolean isChecked=true;
	private String type;
	private UserInfo userInfo;
	private int believeLevel=0;//用户信誉等级
	private LinearLayout autionBond;
	private LinearLayout bond;
	private String orderInfo;
/**
 * getTopPrice appends "goodsId=" directly to this value, with no '?' of its own.
 */
private String urlOrderByPrice=GlobleConnectUrlUtil.OrderByPrice;
	//支付宝
	
	  // 支付宝应用ID
	  public static final String APPID = "YOUR_APP_ID";
	  // 商户PID
	  public static final String PID = "";
	  // 商户收款账号
	  public static final String TARGET_ID = "";
	  /** 支付宝账户登录授权 */
	  private static final int SDK_AUTH_FLAG = 2;
	  /**
	   * Message.what values that mHandler switches on; the worker thread in toPay posts
	   * SDK_PAY_FLAG together with the SDK result map.
	   */
	  private static final int SDK_PAY_FLAG = 1;
	/** 支付和授权结果的回调处理 */
	private Handler mHandler = new Handler() {
	        // Runs on the main thread, so the workers that call the payment SDK update views only
	        // by posting here. msg.obj carries the raw result map.
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case SDK_PAY_FLAG: {
	                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
	                    /**
	                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
	                     */
	                    payResult.getResult();// 同步返回需要验证的信息
	                    String resultStatus = payResult.getResultStatus();
	                    // 判断resultStatus 为9000则代表支付成功
	                    if (TextUtils.equals(resultStatus, "9000")) {
	                        // 该笔交易是否真实成功，需要依赖服务端的异步通知。
	                        Toast.makeText(OrderAuctionShopsDtails.this, "支付成功", Toast.LENGTH_SHORT).show();
	                        // Hides the deposit button after any successful payment, bid or
	                        // deposit alike, since both flows post here.
	                        payMoney.setVisibility(View.GONE);
	                    } else {
	                        // 该笔交易是否真实成功，需要依赖服务端的异步通知。
	                        Toast.makeText(OrderAuctionShopsDtails.this, "支付失败", Toast.LENGTH_SHORT).show();
	                    }
	                    break;
	                }
	                case SDK_AUTH_FLAG: {
	                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
	                    String resultStatus = authResult.getResultStatus();
	                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
	                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
	                        Toast.makeText(OrderAuctionShopsDtails.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
	                    } else {
	                        // 其他状态值则为授权失败
	                        Toast.makeText(OrderAuctionShopsDtails.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

	                    }
	                    break;
	                }
	                default:
	                    break;
	            }
	        }
	    };

	
	/**
	 * The order of steps matters: getUerInfo and initData must run before the deposit check and
	 * getNetData, which need userInfo, goodsId and type. initView must run before setListener,
	 * which attaches listeners to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_auction_shops_dtails);
		mQueue = Volley.newRequestQueue(this);
		getActionBar().hide();
		userInfo = getUerInfo();
		initView();
		initData();
		setListener();
		// The deposit check is sent only when the Intent supplied a goodsId. userInfo.id is empty
		// if no id was stored.
		if(goodsId!=null){
			getDataOfCurrrentUser(userInfo.id,goodsId);
		}
		if (NetworkUtil.isNetworkAvailable(OrderAuctionShopsDtails.this)) {
			if (networkTimeThread == null) {
				networkTimeThread = new Thread() {
					public void run() {
						// Takes six samples of server time 200 ms apart before loading. Each
						// success overwrites lcurrentTime; a failed attempt leaves the previous
						// value, which stays 0 if every attempt fails.
						for (int i = 0; i < 6; i++) {
							getNetworkTime();
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Runs on this worker thread but only enqueues Volley requests, whose
						// listeners are delivered on the main thread.
						getNetData();
					}
				};
				networkTimeThread.start();
			}
		} else {
			Toast.makeText(OrderAuctionShopsDtails.this, "当前网络不可用，请检查网络后重试。", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 判断当前用户名下是否有已交过保证金的交易记录。
	 * */
	private void getDataOfCurrrentUser(String userIdCurrent, String goodsIdCurrent) {
		// Status 0 hides the deposit button and status 1 shows it. Any other status, or a reply
		// that is not JSON, leaves the button's layout visibility unchanged.
		String url=GlobleConnectUrlUtil.getOrderByUser+"?userId="+userIdCurrent+"&goodsId="+goodsIdCurrent;
		StringRequest str=new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			public void onResponse(String response) {
				Log.i("TAG", response);
				try {
					JSONObject jobj=new JSONObject(response);
					String status=jobj.getString("status");
					if(status.equals("0")){
						payMoney.setVisibility(View.GONE);
						Log.i("TAG", response);
					}else if(status.equals("1")){
						Log.i("TAG", response);
						payMoney.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(OrderAuctionShopsDtails.this, "网络错误。", 0).show();
			}
		});
		MyApplication.getHttpQueues().add(str);
	}
	/**
	 * description:更新最高出价
	 * */
	private void getTopPrice() {
		// Fetches the bids for goodsId. A reply with a msg field only replaces liveTime with that
		// message; otherwise the bid list is parsed according to type.
		String url=urlOrderByPrice+"goodsId="+goodsId;
		Log.i("TAG", url);
		StringRequest request=new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("TAG", response);
				try {
					JSONObject Jobj = new JSONObject(response);
					String status = Jobj.getString("status");
					// Both status 1 and a status 0 that carries msg are shown as text only, and
					// currentPrice keeps the value bound from the goods data.
					if (status.equals("1")) {
						String msg = Jobj.getString("msg");
						liveTime.setText(msg);
					} else if (status.equals("0")) {
						// This tests the raw response text, so the word msg appearing anywhere in
						// it takes this branch.
						if(response.contains("msg")){
							String msg = Jobj.getString("msg");
							liveTime.setText(msg);
						}else{
						// 解析服务器相关数据，显示前三名出价
						if (type.equals("装备")) {
							// The first entry is treated as the top bid: index 0 sets the current
							// price and the first line, and indexes 1 and 2 are appended. For
							// example, prices 120, 110, 100, 90 show three lines, and
							// tvActiveCount reads 4条.
							RootAccountBeanBiddingOrder order = new Gson().fromJson(response, RootAccountBeanBiddingOrder.class);
							List<NewGoodsBeanBiddingOrder> data = order.data;
							if(data!=null){
								tvActiveCount.setText(data.size() + "条");
							}
							for (int i = 0; i < data.size(); i++) {
								if(i==0){
									tvCurrentPrice.setText(data.get(i).price+"元");
									currentPrice = data.get(i).price;
									liveTime.setText("第"+(i+1)+"名:"+ data.get(i).price+"元；");
								}
								if(i>0 && i<3){
									liveTime.append("\n第"+(i+1)+"名:"+ data.get(i).price+"元；");
								}
							}
						} else if (type.equals("账号")) {
							// Handled the same way as the equipment branch; only the root bean
							// class differs.
							AccuntDetailRootBeanOrder order = new Gson().fromJson(response, AccuntDetailRootBeanOrder.class);
							List<NewGoodsBeanBiddingOrder> data = order.data;
							if(data!=null){
								tvActiveCount.setText(data.size() + "条");
							}
							for (int i = 0; i < data.size(); i++) {
								if(i==0){
									tvCurrentPrice.setText(data.get(i).price+"元");
									currentPrice = data.get(i).price;
									liveTime.setText("第"+(i+1)+"名:"+ data.get(i).price+"元；");
								}
								if(i>0 && i<3){
									liveTime.append("\n第"+(i+1)+"名:"+ data.get(i).price+"元；");
								}
							}
						}
					}
				}
				} catch (Exception e) {
					Log.i("TAG", "Json解析错误");
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(OrderAuctionShopsDtails.this, "访问数据出错。", Toast.LENGTH_SHORT).show();
			}
		});
		MyApplication.getHttpQueues().add(request);
	}
	/**
	 * 描述:获取网络时间，作为当前时间
	 * **/
	private void getNetworkTime() {
		try {
			// The TimeUrl system property can point elsewhere; otherwise the Date header from a
			// public web site is used.
			URL url=new URL(System.getProperty("TimeUrl", "http://www.baidu.com"));
			URLConnection uc=url.openConnection();
			uc.connect();
			// getDate returns the Date header in epoch milliseconds, or 0 if there is none. The
			// timer threads subtract this value from deadTime.
			lcurrentTime = uc.getDate();
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
			Date curDate=new Date(System.currentTimeMillis());
			formatter.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//网络时间
	private long lcurrentTime;
	/**
	 * 描述:从服务器获取商家信息和商品详情。
	 * */
	private void getNetData() {
	// 发起网络请求，获取商家信息
		final String urlUser = GlobleConnectUrlUtil.getByIdUrl+"?userId=" + userId;
		// The seller and goods requests are sent together, so their callbacks can arrive in either
		// order. Each one calls getTopPrice, so one load fetches the bids twice. No error listener
		// is passed to these requests.
		StringRequest userRequest = new StringRequest(Request.Method.GET, urlUser, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					Gson gson = new Gson();
					UserRoot bean = gson.fromJson(response, UserRoot.class);
						UserInfo userBean = bean.data;
						getTopPrice();
						bindUserInfo(userBean);
				}
			}
		}, null);
		mQueue.add(userRequest);
//		获取商品详情页数据  商家信息,物品信息
		if(type.equals("装备")){
			//按装备或账号分别获取数据
			final String urlGoods = GlobleConnectUrlUtil.getByGoodsUrl + "?goodsId=" + goodsId;
			StringRequest goodsRequest = new StringRequest(Request.Method.GET, urlGoods, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (response != null) {
						Gson gson = new Gson();
						RootAccountBeanBidding bean = gson.fromJson(response, RootAccountBeanBidding.class);
							NewGoodsBeanBidding data = bean.data;
							getTopPrice();
							bindEquipmentData(data);
					}
				}
			}, null);
			mQueue.add(goodsRequest);
		}else if(type.equals("账号")){
			final String urlGoods = GlobleConnectUrlUtil.getByGoodsUrl + "?goodsId=" + goodsId;
			StringRequest goodsRequest = new StringRequest(Request.Method.GET, urlGoods, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (response != null) {
						Gson gson = new Gson();
						AccuntDetailRootBean bean = gson.fromJson(response, AccuntDetailRootBean.class);
						AccuntDetailBean data = bean.data;
						getTopPrice();
						bindAccuntData(data);
					}
				}
			}, null);
			mQueue.add(goodsRequest);
		}

	}
	/**
	 * 功能实现：从服务器获取的账号数据，与页面绑定
	 * @param data 请求的账号详情页面的JavaBean
	 * */
	protected void bindAccuntData(AccuntDetailBean data) {
		// deadTime is stored first because the timer thread below computes its starting remaining
		// time from it when the thread object is constructed.
		deadTime = data.deadTime;
		// 时间处理
		if (accountTimerThread == null) {
			accountTimerThread = new Thread() {
				// This field initializer runs at construction, using deadTime and the latest
				// lcurrentTime. For example, deadTime 90,000 ms after lcurrentTime gives 90000,
				// which enters the loop. A difference above Integer.MAX_VALUE, about 24.8 days,
				// wraps in the int cast.
				int remaining = (int) (deadTime - lcurrentTime);

				public void run() {
					// Stops when one second or less remains or when onDestroy clears isRun. Each
					// pass refetches network time on this thread, publishes the result in
					// MyApplication.finishTime for onClick's end check, and posts it to handler as
					// what 1.
					while (remaining > 1000 && isRun) {
						getNetworkTime();
						MyApplication.finishTime = deadTime - lcurrentTime;
						Message msg = Message.obtain();
						msg.arg1 = (int) (deadTime - lcurrentTime);
						msg.what = 1;
						handler.sendMessage(msg);
						remaining = msg.arg1;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		accountTimerThread.start();
		tvTypeBidding.setText("账号拍卖");
		// 物品图片，物品名称，物品价格和物品参与人数物品拍卖次数
		String picturePath = data.picturePath;
		String[] path = picturePath.split(",");
		x.image().bind(goodIcon, GlobleConnectUrlUtil.picturedownloadUrl + path[0]);
		double startPrice = data.price;
		// Deposit tiers by starting price: up to 200 gives 5, up to 500 gives 10, up to 1000 gives
		// 20, up to 2000 gives 30, and above that 40. A starting price of 800 lands in the third
		// tier, and the button reads 20.0元 because money is a double.
		if(startPrice<=200){
			money=5;
		}else if(startPrice>200 && startPrice<=500){
			money=10;
		}else if(startPrice>500 && startPrice<=1000){
			money=20;
		}else if(startPrice>1000&&startPrice<=2000){
			money=30;
		}else if(startPrice>2000){
			money=40;
		}
		payMoney.setText("参与竞拍\n(保证金额" + money + "元)");
		tvStartPrice.setText("起拍价格:" + startPrice+"元");
		int participants = data.participants;
		tvActivePerson.setText("参与人数:" + participants);
		currentPrice = data.price;
		tvCurrentPrice.setText(currentPrice+"元");
		double activeCount = data.click;
		// activeCount is a double, so the text always has a decimal part, for example 12.0.
		tvActiveCount.setText(activeCount + "");
		// 有可能为空
		String bindPhone = data.bphone;
		String bindCard = data.bcard;
		// The three chains below each overwrite the text, and the net result is: phone only shows
		// the phone, card only shows the card, both show the combined label with the phone, and
		// neither shows 无.
		if(bindPhone==null){
			tvIsBinded.setText(" 账号绑定:(身份证)" + bindCard);
		}else if(bindPhone!=null){
			tvIsBinded.setText(" 账号绑定:(手机)" + bindPhone);
		}else{
			tvIsBinded.setText(" 账号绑定:无");
		}
		if(bindCard==null){
			tvIsBinded.setText(" 账号绑定:(手机)" + bindPhone);
		}else if(bindPhone==null){
			tvIsBinded.setText(" 账号绑定:(身份证)" + bindCard);
		}else{
			tvIsBinded.setText(" 账号绑定:无" );
		}
		if(bindCard!=null&&bindPhone!=null){
			tvIsBinded.setText(" 账号绑定:(手机和身份证)" + bindPhone);
		}else if(bindCard==null&&bindPhone==null){
			tvIsBinded.setText(" 账号绑定:无" );
		}
		// QQ好友
		String QQFriend = data.qqfriend;
		tvQQFriend.setText("QQ好友:" + QQFriend);
		// 角色职业
		String gameRole = data.profession;
		tvRole.setText(" 角色职业:" + gameRole);
		// 角色等级
		String QQlevel = data.grades;
		tvQQLevel.setText(" 角色等级:" + QQlevel);
		// 游戏名
		String gameName = data.game;
		tvGameName.setText(" 游戏名:" + gameName);
		// 游戏区
		String gameArea = data.space;
		tvGameArea.setText(" 游戏区:" + gameArea);
		// 游戏服务器
		String gameService = data.server;
		tvGameService.setText(" 游戏服:" + gameService);
		// 用户详情及服务
		String userDetail = data.description;
		tvUserDetail.setText("  " + userDetail);
	}
	/**
	 * 功能实现：从服务器获取的装备数据，与页面绑定
	 * @param data 请求的装备详情页面的JavaBean
	 * */
	protected void bindEquipmentData(NewGoodsBeanBidding data) {
		// Same countdown and deposit logic as the account path. The thread is created and started
		// only once; a later bind changes only deadTime, which the running loop reads again on its
		// next pass.
		deadTime = data.deadTime;
		// 时间处理
		if (equipmentTimerThread == null) {
			equipmentTimerThread = new Thread() {
				int remaining = (int) (deadTime - lcurrentTime);// 算出剩余的时间
				public void run() {
					while (remaining>1000&&isRun) {
						getNetworkTime();
						// 存放到全局变量中
						MyApplication.finishTime = deadTime - lcurrentTime;
						Message msg = Message.obtain();
						msg.arg1 = (int) (deadTime - lcurrentTime);
						msg.what = 1;
						handler.sendMessage(msg);
						remaining = msg.arg1;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			equipmentTimerThread.start();
		}
		
		tvTypeBidding.setText("装备拍卖");
		// 物品图片，物品名称，物品价格和物品参与人数物品拍卖次数
		String picturePath = data.picturePath;
		String[] path = picturePath.split(",");
		x.image().bind(goodIcon, GlobleConnectUrlUtil.picturedownloadUrl + path[0]);
		double startPrice = data.price;
		// Same deposit tiers as the account path, for example exactly 200 gives 5 and 200.01 gives
		// 10.
		if(startPrice<=200){
			money=5;
		}else if(startPrice>200 && startPrice<=500){
			money=10;
		}else if(startPrice>500 && startPrice<=1000){
			money=20;
		}else if(startPrice>1000&&startPrice<=2000){
			money=30;
		}else if(startPrice>2000){
			money=40;
		}
		payMoney.setText("参与竞拍\n(保证金额" + money + "元)");
		tvStartPrice.setText("起拍价格:" + startPrice+"元");
		int participants = data.participants;
		tvActivePerson.setText("参与人数:" + participants);
		currentPrice = data.price;
		tvCurrentPrice.setText(currentPrice+"元");
		double activeCount = data.click;
		tvActiveCount.setText(activeCount + "");
		// 有可能为空
		String bindPhone = data.bphone;
		tvIsBinded.setText(" 账号绑定:" + bindPhone);
		// 装备库存
		int stock = data.stock;
		// Equipment reuses the views for QQ friends, role and level to show stock, equipment type
		// and status.
		tvQQFriend.setText("装备库存:" + stock);
		//装备类型
		String equippedType = data.equippedType;
		tvRole.setText(" 装备类型:" + equippedType);
		// 装备状态
		String status = data.status;
		tvQQLevel.setText("  装备状态:" + status);
		// 游戏名
		String gameName = data.game;
		tvGameName.setText(" 游戏名:" + gameName);
		// 游戏区
		String gameArea = data.space;
		tvGameArea.setText(" 游戏区:" + gameArea);
		// 游戏服务器
		String gameService = data.server;
		tvGameService.setText(" 游戏服:" + gameService);
		// 用户详情及服务
		String userDetail = data.description;
		tvUserDetail.setText("  " + userDetail);
	}
	/**
	 * 功能实现：从服务器获取的用户信息数据 
	 * @param userBean从服务器获取的用户信息
	 * 与页面进行绑定
	 */
	protected void bindUserInfo(UserInfo userBean) {
		// 商家类型
		boolean userType = userBean.merchant;
		// Fills the seller views: merchant selects the type label and realName selects the
		// verification label.
		if (userType == true) {
			tvUserType.setText(" 商家类型:商家");
		} else {
			tvUserType.setText(" 商家类型:个人");
		}
		// 商家身份证认证
		if (userBean.realName==false) {
			tvUserComfirm.setText(" 身份认证:未认证");
		} else {
			tvUserComfirm.setText(" 身份认证:已认证");
		}
		// 商家交易笔数
		tvCompleteCount.setText(" 成交笔数:" + userBean.volume + "笔");
		// 商家信任度等级
		believeLevel = userBean.grades;
		ratingBar.setMax(5);
		ratingBar.setStepSize(0.5f);
		ratingBar.setNumStars(5);
		// The rating is sqrt((credit-2)/8): a credit of 10 gives 1.0 star, 34 gives 2.0 and 2
		// gives 0, and the bar snaps to its 0.5 step. A credit below 2 yields NaN.
		ratingBar.setRating((float) Math.sqrt((userBean.credit-2)/8.0));
	}
	//初始化传来的数据
	private void initData() {
		//获取传来的数据
		intent = getIntent();
		// A missing key leaves userId, goodsId or type null, and onCreate then skips the deposit
		// check when goodsId is missing.
		bundle = intent.getExtras();
		userId = bundle.getString("userId");
		goodsId = bundle.getString("goodsId");
		Log.i("TAG", "goodsId:"+goodsId);
		type=bundle.getString("type");
	}
	/**
	 * 功能实现：监听方法，监听相关控件，执行各自操作
	 * */
	private void setListener() {
		// Taps go through onClick. Long presses on ivReduce and btnAdd start threads that step
		// price by 5 every 300 ms until a touch listener sees the finger lift.
		payMoney.setOnClickListener(this);
		tvToBidding.setOnClickListener(this);
		ivReduce.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		payMoney.setOnClickListener(this);
		// 竞拍减价格
		ivReduce.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				isPress = true;
				priceReduceThread = new Thread() {
					public void run() {
						// Stops at the first value that is not above 5, so starting from 17 the
						// loop gives 12, 7, 2 and never goes below zero.
						while (isPress && price > 5.0) {
							price -= 5.0;
							// what 2 makes handler redraw tvTotalAdd on the main thread, because
							// this worker cannot touch views.
							handler.sendEmptyMessage(2);
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
				priceReduceThread.start();
				return true;

			}
		});
		// 松开的时候停止计数。
		ivReduce.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					isPress = false;
				}
				// Returning false lets the event go on to the click and long-click handling.
				return false;
			}
		});
		ivBack.setOnClickListener(this);
		// 竞拍增加价格
		btnAdd.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					isPress = false;
				}
				return false;
			}
		});
		btnAdd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				isPress = true;
				priceAddThread = new Thread() {
					public void run() {
						// No upper bound: price grows by 5 every 300 ms, about 16.7 per second,
						// for as long as the press lasts.
						while (isPress) {
							price += 5.0;
							handler.sendEmptyMessage(2);
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
				priceAddThread.start();
				return true;
			}
		});
	}
	/**
	 * 初始化控件
	 * */
	private void initView() {
		// The listener reads goodsId only when tapped, and by then initData has already filled it
		// in.
		ivCollection = (ImageView) findViewById(R.id.shoucang);
		//关注
		ivCollection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//isChecked为true时发送关注请求，否则发送取消关注请求
				if(isChecked){
					//发送关注请求，成功后更改图片，并吐司关注成功
					String url = GlobleConnectUrlUtil.attentionUrl + "?userId=" + MyApplication.userInfo.getId()+"&goodsId=" + goodsId;
					Log.i("TAG", url);
					StringRequest request = new StringRequest(url, new Response.Listener<String>() {
						public void onResponse(String response) {
							try {
								JSONObject jobj = new JSONObject(response);
								String msg = jobj.getString("msg");
								String status = jobj.getString("status");
								// Only status 0 flips the icon and isChecked. On failure the state
								// stays as it was, so the next tap repeats the same request.
								if (status.equals("0")) {
									// 更改图片背景
									ivCollection.setImageResource(R.drawable.guanzhule);
									isChecked = false;
									Toast.makeText(OrderAuctionShopsDtails.this, "关注成功！", Toast.LENGTH_SHORT).show();
								} else {
									if(msg!=null){
										Toast.makeText(OrderAuctionShopsDtails.this, "关注失败！"+msg, Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(OrderAuctionShopsDtails.this, "关注失败！", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(OrderAuctionShopsDtails.this, "访问服务器出错，收藏失败。", Toast.LENGTH_SHORT).show();
						}
					});
					MyApplication.getHttpQueues().add(request);
				}else{
					//发送取消关注请求，成功后更改图片，并吐司取消关注成功
					String urlCan = GlobleConnectUrlUtil.cancelAttentionUrl + "?userId=" + MyApplication.userInfo.getId()+"&goodsId=" + goodsId;
					final StringRequest request = new StringRequest(urlCan,new Response.Listener<String>() {
						public void onResponse(String response) {
							try {
								JSONObject j = new JSONObject(response);
								String status = j.getString("status");
								String msg = j.getString("msg");
								if (status.equals("0")) {
									ivCollection.setImageResource(R.drawable.guanzhu);
									isChecked = true;
									Toast.makeText(OrderAuctionShopsDtails.this, "取消关注成功。", Toast.LENGTH_SHORT).show();
								} else {
									if (msg != null) {
										Toast.makeText(OrderAuctionShopsDtails.this, "取消关注失败,"+msg+"。", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(OrderAuctionShopsDtails.this, "取消关注失败。", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(OrderAuctionShopsDtails.this, "访问服务器失败，取消收藏失败。", Toast.LENGTH_SHORT).show();
						}
					});
					MyApplication.getHttpQueues().add(request);
				}

			}
		});
		ivBack = (ImageView) findViewById(R.id.my_back);
		liveTime = (TextView) findViewById(R.id.liveTime);
		payMoney= (TextView) findViewById(R.id.tv_payed_money);
		// 物品图片，物品名称，物品价格和物品参与人数物品拍卖次数
		goodIcon = (ImageView) findViewById(R.id.shops_pic_goods);
		tvStartPrice = (TextView) findViewById(R.id.tv_start_price);
		tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
		tvActivePerson = (TextView) findViewById(R.id.tv_active_count);
		tvActiveCount = (TextView) findViewById(R.id.tv_active_total_number);
		// 游戏信息
		tvIsBinded = (TextView) findViewById(R.id.tv_biding_accunt);
		tvQQFriend = (TextView) findViewById(R.id.tv_qq_friend);
		tvRole = (TextView) findViewById(R.id.tv_role);
		tvQQLevel = (TextView) findViewById(R.id.tv_qq_level);
		tvGameName = (TextView) findViewById(R.id.tv_game_name);
		tvGameArea = (TextView) findViewById(R.id.tv_game_area);
		tvGameService = (TextView) findViewById(R.id.tv_game_service);
		// 用户详情及用户信息
		tvUserDetail = (TextView) findViewById(R.id.tv_user_introduce);
		tvUserType = (TextView) findViewById(R.id.tv_user_type);
		tvUserComfirm = (TextView) findViewById(R.id.tv_is_confirm);
		tvCompleteCount = (TextView) findViewById(R.id.tv_complete_count);
		tvEndTime = (TextView) findViewById(R.id.tv_timer_finish);
		tvTypeBidding = (TextView) findViewById(R.id.tv_type_bidding);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		tvToBidding = (TextView) findViewById(R.id.tv_to_bidding);
		ivReduce = (ImageView) findViewById(R.id.iv_reduce);
		tvTotalAdd = (TextView) findViewById(R.id.tv_total_add);
		btnAdd = (Button) findViewById(R.id.btn_add);
	}
	
	/**
	 * 创建保证金订单。
	 */
	private void creatPayMoneyOrder() {
		// Requires a logged-in user who is not the seller, plus userId and goodsId. These checks
		// read the preferences copy in userInfo, while the messages in the else branch read
		// MyApplication.userInfo.
		if(userInfo.isLogin && !userInfo.id.equals(userId)){
			if(userId!=null&&goodsId!=null){
				String url=GlobleConnectUrlUtil.CreateOders;
				StringRequest request=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("TAG", response+"");
						try {
							JSONObject jObj=new JSONObject(response);
							if(jObj.getString("status").equals("0")){
								// On status 0 the deposit amount is stored globally, and the
								// returned order id goes straight to toPay.
								MyApplication.price = OrderAuctionShopsDtails.this.money;
								Toast.makeText(OrderAuctionShopsDtails.this, "提交订单成功", Toast.LENGTH_SHORT).show();
								String orderId = jObj.getJSONObject("data").getString("id");
								toPay(orderId);
							} else {
								Toast.makeText(OrderAuctionShopsDtails.this, "提交订单失败，请稍后再试。", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(OrderAuctionShopsDtails.this, "提交订单失败，请稍后再试。", 0).show();
							e.printStackTrace();
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("TAG", error.toString());
						Toast.makeText(OrderAuctionShopsDtails.this, "提交订单失败，请稍后再试。"+error.toString(), Toast.LENGTH_SHORT).show();
					}
				}
				){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map=new HashMap<String, String>();
						// Volley sends this map as the form fields of the POST. The deposit order
						// uses way 2, while createOders sends way 1 for a bid.
						map.put("userId", userInfo.id);
						//参与保证金
						map.put("way", "2");
						map.put("goodsId", goodsId);
						map.put("price", String.valueOf(money));
						return map;
					}
				};
				MyApplication.getHttpQueues().add(request);
			}
		}else{
			if (!MyApplication.userInfo.isLogin()) {
				Toast.makeText(OrderAuctionShopsDtails.this, "尚未登录，请前往登录。", Toast.LENGTH_SHORT).show();
			} else if(MyApplication.userInfo.getId().equals(userId)){
				Toast.makeText(OrderAuctionShopsDtails.this, "不能竞拍自己发布的商品！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * Dispatches by view id. A tap lowers price only while it is positive, and since price always
	 * moves by whole numbers it never goes negative.
	 */
	public void onClick(View v) {
		//交拍卖保证金。
		if(v.getId()==R.id.tv_payed_money){
			creatPayMoneyOrder();
			
		}else if(v.getId()==R.id.iv_reduce){
			if(price>0){
				price-=1;
				tvTotalAdd.setText(price+"");
			}
		}else if(v.getId()==R.id.btn_add){
			price+=1;
			tvTotalAdd.setText(price+"");
		}else if(v.getId()==R.id.tv_to_bidding){
			// finishTime is written only by the timer threads; at 1000 ms or less the auction is
			// treated as over.
			if (MyApplication.finishTime <= 1000) {
				Toast.makeText(OrderAuctionShopsDtails.this, "竞拍已经结束。", Toast.LENGTH_SHORT).show();
			} else if (userId != null && goodsId != null && price>=1) {
				// The amount sent is the top price plus the increment, so currentPrice 120 with
				// price 15 sends 135.0.
				createOders(userInfo.id, goodsId,price + currentPrice);
			} else if(price<=0){
				Toast.makeText(OrderAuctionShopsDtails.this, "您还未加价。", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.my_back){
			finish();
		}
	}

	private void toPay(String id) {
		// Asks the server to build the order string for this id. The SDK call then runs on a new
		// thread, and its result returns through mHandler as SDK_PAY_FLAG.
		String url=GlobleConnectUrlUtil.elsavioUrl+"order/AlipayRSA"+"?orderId="+id;
		StringRequest request =new StringRequest(url, new Response.Listener<String>() {
			public void onResponse(String response) {
				if(response!=null){
					Gson gson=new Gson();
					PayOrderInfoBean fromJson = gson.fromJson(response, PayOrderInfoBean.class);
					int status=fromJson.getStatus();
					if(status==0){
						// 服务端返回构造好的orderInfo
						orderInfo = fromJson.getData();

						final Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								 // 构造PayTask 对象
								PayTask alipay = new PayTask(OrderAuctionShopsDtails.this);
								// 调用支付接口，获取支付结果
								Map<String, String> result = alipay.payV2(orderInfo, true);

								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
								}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
						
					}else if(status==1){
						// Status 1 shows the server's message. Other status values and network
						// errors show nothing.
						Toast.makeText(getApplicationContext(), fromJson.getMsg(), 0).show();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		MyApplication.getHttpQueues().add(request);
	}
	// 获取用户信息
		private UserInfo getUerInfo() {
			// With no stored data the defaults give an empty id and a logged-out state, so
			// creatPayMoneyOrder will not create an order.
			UserInfo userInfo = new UserInfo();
			// 实例化SharedPreferences对象
			SharedPreferences sPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// 用户ID;
			String userId = sPreferences.getString("id", "");
			userInfo.id = userId;
			Log.i("TAG", "userId:"+userId);
			boolean isLogin = sPreferences.getBoolean("loginState", false);
			userInfo.isLogin = isLogin;
			return userInfo;

		}
		/**
		 * Loop condition for both countdown threads; onDestroy sets it false so they stop at the
		 * next check.
		 */
		private volatile boolean isRun=true;
		/**长按减价线程*/
		private Thread priceReduceThread;
		/**长按加价线程*/
		private Thread priceAddThread;
	//监听activity何时被销毁
		@Override
		protected void onDestroy() {
			// Clears the global deposit amount and both worker flags. A thread that is mid-sleep
			// or mid-request finishes that step before it sees the flag.
			MyApplication.price=0;
			isRun=false;
			isPress=false;
			super.onDestroy();
		}
		private void createOders(String userIdOrder,String goodsId,double price) {
			// Sends the bid as a GET with way 1 and the price in the query string. On status 0 the
			// returned order id goes to toPay, so a bid is paid the same way as the deposit.
			String url=GlobleConnectUrlUtil.CreateOders+"?userId="+userInfo.id+"&way=1&goodsId="+goodsId+"&price="+price;
			Log.i("TAG", url);
			StringRequest request =new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
				public void onResponse(String response) {
					Log.i("TAG", response);
					try {
						JSONObject Jobj=new JSONObject(response);
						String status=Jobj.getString("status");
						if(status.equals("0")){
							Toast.makeText(OrderAuctionShopsDtails.this, Jobj.getString("msg"), Toast.LENGTH_SHORT).show();
							String orderId = Jobj.getJSONObject("data").getString("id");
							toPay(orderId);
						}else if(status.equals("1")){
							Toast.makeText(OrderAuctionShopsDtails.this, Jobj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(OrderAuctionShopsDtails.this, "访问服务器出错，竞价失败。", Toast.LENGTH_SHORT).show();
				}
			});
			MyApplication.getHttpQueues().add(request);
		}
		
	/**
	 * Main-thread receiver for the worker threads: what 1 carries the remaining milliseconds to
	 * format, and what 2 asks for the bid increment to be redrawn.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int remainingTime = msg.arg1;
				// Example: 90,061,000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1
				// second and the text 1天01时01分01秒. Hours, minutes and seconds are padded to two
				// digits; days are not.
				int day = remainingTime / 1000 / (60 * 60 * 24);
				int hour = (remainingTime / 1000 - day * (60 * 60 * 24)) / (60 * 60);
				int minutes = (remainingTime/1000 - day * (60 * 60 * 24) - hour * (60 * 60)) / 60;
				int seconds = (remainingTime/1000 - day * (60 * 60 * 24) - hour * (60 * 60) - minutes * 60);
				// 天拼接处理
				String d = day + "天";
				// 判断时拼接处理
				String h = null;
				if (hour < 10) {
					h = "0" + hour + "时";
				} else {
					h = hour + "时";
				}
				// 判断分拼接处理
				String m = null;
				if (minutes < 10) {
					m = "0" + minutes + "分";
				} else {
					m = minutes + "分";
				}
				// 判断秒拼接处理
				String s = null;
				if (seconds < 10) {
					s = "0" + seconds + "秒";
				} else {
					s = seconds + "秒";
				}
				tvEndTime.setText("距离结束：" + d + h + m + s);
			}
			if (msg.what == 2) {
				// Reads price from the field that the long-press threads change.
				tvTotalAdd.setText(""+price );
			}
		}
	};

}
