/*
 * Shows the detail page of one auctioned item, either an account or a piece of equipment, and lets
 * the signed-in user follow it, pay a deposit and raise the bid. onCreate reads the seller id,
 * goods id and type from the launching intent. A background thread then samples a web server's
 * Date header six times before getNetData fetches the seller and goods records; each record binder
 * starts a countdown thread, and each response triggers getTopPrice to refresh the ranking.
 * Countdown and long-press threads share volatile flags and send results to the main thread
 * through handler, while the deposit path chains creatPayMoneyOrder, toPay and the payment SDK,
 * whose result returns through mHandler.
 */
package com.auction.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.home.ShowImgActivity;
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
 * 功能描述：竞拍列表中每个游戏的详情
 */

public class AuctionShopsDtails extends Activity implements
		android.view.View.OnClickListener {

	// 商品图片
	private ImageView goodIcon;
	// 保证金
	private TextView payMoney;
	// 竞拍类型
	private TextView tvTypeBidding;
	// 竞拍截止时间 查询得
	private long deadTime;
	// 竞拍起拍价
	private TextView tvStartPrice;
	// 当前竞拍价
	private TextView tvCurrentPrice;
	// 浏览量
	private TextView tvActiveCount;
	// 参拍人数 查询得
	private TextView tvActivePerson;
	// 绑定信息
	private TextView tvIsBinded;
	// QQ 好友数（装备库存）查询得
	private TextView tvQQFriend;
	// 角色
	private TextView tvRole;
	// QQ等级
	private TextView tvQQLevel;
	// 游戏名 查询得
	private TextView tvGameName;
	// 游戏区
	private TextView tvGameArea;
	// 游戏服 查询得
	private TextView tvGameService;
	// 卖家详情
	private TextView tvUserDetail;
	//卖家类型
	private TextView tvUserType;
	//卖家是否认证
	private TextView tvUserComfirm;
	//成交单数
	private TextView tvCompleteCount;
	//拍卖截止时间
	private TextView tvEndTime;
	// 卖家信息信赖度
	private RatingBar ratingBar;
	// 我要竞拍
	private TextView tvToBidding;
	// 减号
	private ImageView ivReduce;
	// 加号
	private Button btnAdd;
	// 竞拍合计价格
	private TextView tvTotalAdd;
	///收藏
	private ImageView ivCollection;
	///后退
	private ImageView ivBack;
	//预约时间
	private TextView liveTime;
	//预约
	private LinearLayout  bond , autionBond;
	
	//当前价格
	private double currentPrice;
	//网络问题：System内获取时间不准
	private long lcurrentTime;
	//商品id
	private String goodsId;
	//卖家用户id
	private String userId;
	//竞拍类型
	private String type;
	// 商品原画图
	private String picturePath;
	// 当前登录用户信息
	private UserInfo userInfo;

	private Intent intent;
	private Bundle bundle;
	//用户信赖度*
	private int believeLevel = 0;
	/**
	 * 加价金额
	 */
	private double price = 0;
	// 按价格查询竞价排名
	private String urlOrderByPrice = GlobleConnectUrlUtil.OrderByPrice;
	//支付宝支付
	public static final String PID = "";
	public static final String TARGET_ID = "";
	public static final String APPID = "ALIPAY_APP_ID";
	/**
	 * msg.what value that mHandler treats as a payment result; toPay posts it from its payment
	 * thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * msg.what value that mHandler treats as an authorization result.
	 */
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Per-activity Volley queue used only for the seller and goods lookups in getNetData; every
	 * other request goes to the shared queue from MyApplication.getHttpQueues().
	 */
	private RequestQueue mQueue;
	private Thread networkTimeThread;
	private Thread accountTimerThread;
	private Thread equipmentTimerThread;
	/**
	 * Cleared in onDestroy; both countdown loops test it on every pass, so they end within about
	 * one sleep interval after the page closes.
	 */
	private volatile boolean isRun = true;

	/**
	 * Order matters: initView must bind the widgets before setListener attaches to them, and
	 * initData must supply goodsId before the payment-status query. The time thread runs
	 * getNetData only after its six samples, so lcurrentTime already holds a server time when the
	 * binders compute the remaining auction time. With no network neither the time fetch nor the
	 * data load starts, and the page stays empty apart from the toast.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_shops_dtails);
		mQueue = Volley.newRequestQueue(this);
		// 隐藏掉 TitleBar
		getActionBar().hide();
		// Local login state from SharedPreferences; creatPayMoneyOrder and createOders use this
		// copy's id and isLogin rather than MyApplication.userInfo.
		userInfo = getUerInfo();
		initView();
		initData();
		setListener();
		// 获取当前用户的支付情况
		if (goodsId != null) {
			// Reads MyApplication.userInfo, so that object must already be set when this page
			// opens.
			Log.i("TAG", "buyer:" + MyApplication.userInfo.getId());
			getDataOfCurrrentUser(MyApplication.userInfo.getId(), goodsId);
		}

		if (NetworkUtil.isNetworkAvailable(this)) {
			if (networkTimeThread == null) {
				networkTimeThread = new Thread() {
					@Override
					public void run() {
						// 为确保时间的准确性，执行6次获取网络时间的操作
						for (int i = 0; i < 6; i++) {
							getNetworkTime();
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						}

						// Runs on this background thread; it only queues requests, and their
						// callbacks are delivered on the main thread.
						getNetData();
					}
				};
				networkTimeThread.start();
			}
		} else {
			Toast.makeText(
					this,
					"当前网络不可用，请检查网络后重试。",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询当前用户是否付款
	 * 
	 * @param userId
	 * @param goodsId
	 */
	private void getDataOfCurrrentUser(String userId, String goodsId) {

		// Builds a GET query from the buyer and goods ids. Status "0" hides the deposit button and
		// status "1" shows it; any other status or an unparsable body leaves the button unchanged.
		String getDataOfCurrentUser = GlobleConnectUrlUtil.getOrderByUser
				+ "?userId=" + userId + "&" + "goodsId=" + goodsId;

		StringRequest request = new StringRequest(Method.GET,
				getDataOfCurrentUser, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("TAG", "buyerInfo:" + response);
						try {
							JSONObject j = new JSONObject(response);
							String status = j.getString("status");

							if (status.equals("0")) {

								payMoney.setVisibility(View.GONE);
								Log.i("TAG", response);

							} else if (status.equals("1")) {
								Log.i("TAG", response);
								payMoney.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A duration of 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(AuctionShopsDtails.this, "网络错误。", 0)
								.show();

					}
				});

		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 加价后获取竞拍最高价
	 */
	private void getTopPrice() {
		// 查询当前商品的竞价排名
		String url = urlOrderByPrice + "goodsId=" + goodsId;
		// The goods id is appended directly to urlOrderByPrice with no '?' or '&' added here.
		// Status "1", or a status "0" body with a msg, puts that message into liveTime. Any other
		// status "0" body is parsed as a ranking list whose first entry is taken as the highest
		// bid.
		Log.i("TAG", url);
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {

			@Override
				public void onResponse(String response) {
					Log.i("TAG", response);

				try {

					JSONObject Jobj = new JSONObject(response);
						String status = Jobj.getString("status");
						if (status.equals("1")) {
							String msg = Jobj.getString("msg");
							liveTime.setText(msg);
						} else if (status.equals("0")) {
						// Tests the raw body text, so the word msg anywhere in it, not only as a
						// key, selects this branch.
						if (response.contains("msg")) {
							String msg = Jobj.getString("msg");
							liveTime.setText(msg);
						} else {
							// Both branches read the same list of NewGoodsBeanBiddingOrder and
							// differ only in the wrapper class chosen by type; any other type
							// leaves the views untouched.
							if (type.equals("装备")) {
								// 装备
								// 解析数据

								RootAccountBeanBiddingOrder order = new Gson().fromJson(response,
										RootAccountBeanBiddingOrder.class);
								List<NewGoodsBeanBiddingOrder> bids = order.data;
								if (bids != null) {
									// Shows the number of bids, written into the view that
									// initView binds as the browse count.
									tvActiveCount.setText(bids.size() + "条");
								}
								// Index 0 sets currentPrice and replaces liveTime, and indexes 1
								// and 2 append, so at most three ranks show. Example: prices 120,
								// 110, 100, 90 give rank 1 at 120.0, then lines for 110.0 and
								// 100.0, and currentPrice becomes 120.0.
								for (int i = 0; i < bids.size(); i++) {

									if (i == 0) {
										tvCurrentPrice.setText(bids.get(i).price
												+ "元");
										currentPrice = bids.get(i).price;
										liveTime.setText("第" + (i + 1) + "名:"
												+ bids.get(i).price + "元；");
									}
									if (i > 0 && i < 3) {
										liveTime.append("\n第" + (i + 1) + "名:"
												+ bids.get(i).price + "元；");
									}

								}
							} else if (type.equals("账号")) {
								// 账号
								AccuntDetailRootBeanOrder order = new Gson().fromJson(response,
										AccuntDetailRootBeanOrder.class);
								List<NewGoodsBeanBiddingOrder> bids = order.data;
								if (bids != null) {
									tvActiveCount.setText(bids.size() + "条");
								}
								for (int i = 0; i < bids.size(); i++) {
									if (i == 0) {
										tvCurrentPrice.setText(bids.get(i).price
												+ "元");
										currentPrice = bids.get(i).price;
										liveTime.setText("第" + (i + 1) + "名:"
												+ bids.get(i).price + "元；");
									}
									if (i > 0 && i < 3) {
										liveTime.append("\n第" + (i + 1) + "名:"
												+ bids.get(i).price + "元；");
									}
								}

							}
						}
					}

				} catch (Exception e) {
						// Any exception from parsing or from the view updates ends here, leaving
						// views already updated as they are.
						Log.i("TAG", "Json解析错误");
						e.printStackTrace();
					}

				}

			}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
					Toast.makeText(AuctionShopsDtails.this, "访问数据出错。", Toast.LENGTH_SHORT).show();

				}
			});
	MyApplication.getHttpQueues().add(request);

		
	}

	/**
	 * Opens a connection to the URL in the TimeUrl system property, or to the fallback host, and
	 * stores the response's Date header in lcurrentTime as epoch milliseconds. It does blocking
	 * network I/O, so it is called only from background threads; any failure is printed and the
	 * previous value kept.
	 */
	private void getNetworkTime() {

		try {

			URL url = new URL(System.getProperty("TimeUrl", "http://www.baidu.com"));// 取得资源对象
			URLConnection uc = url.openConnection();// 生成连接对象
			uc.connect(); // 发出连接
			lcurrentTime = uc.getDate(); // 取得网站日期时间

		
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年MM月dd日  HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			formatter.format(curDate);
		
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Queues the seller lookup and, when type is 装备 or 账号, a goods lookup; type must be non-null
	 * here. Both requests run concurrently on mQueue with no error listener, so a failed request
	 * changes nothing. Every successful response calls getTopPrice, so the ranking is fetched
	 * twice per load, and whichever response lands last sets currentPrice.
	 */
	private void getNetData(){
		String getByIdUrl=GlobleConnectUrlUtil.getByIdUrl+"?"+"userId="+userId;
		StringRequest userRequest = new StringRequest(Method.GET,getByIdUrl,new Listener<String>()
		{
			@Override
			public void onResponse(String s) {
				Log.i("TAG", "卖家信息：" + s);

				// Gson maps the body onto UserRoot, whose data field feeds bindUserInfo.
				if (s != null) {
					UserRoot bean = new Gson().fromJson(s, UserRoot.class);
					UserInfo userBean = bean.data;
					bindUserInfo(userBean);
					getTopPrice();
				}
			}
		},
				null);
				mQueue.add(userRequest);
		if(type.equals("装备")){
		String getByGoodsUrl=GlobleConnectUrlUtil.getByGoodsUrl+"?"+"goodsId="+goodsId;
		StringRequest goodsRequest = new StringRequest(Method.GET,getByGoodsUrl,new Listener<String>(){
			@Override
			public void onResponse(String s) {

				if (s != null) {
					RootAccountBeanBidding bean = new Gson().fromJson(s,RootAccountBeanBidding.class);
					NewGoodsBeanBidding data= bean.data;
					bindEquipmentData(data);
					getTopPrice();

				}
			}
		},
				null);
				mQueue.add(goodsRequest);
				}
		else if (type.equals("账号")){
				String getByGoodsUrl=GlobleConnectUrlUtil.getByGoodsUrl+"?"+"goodsId="+goodsId;
				StringRequest goodsRequest = new StringRequest(Method.GET,getByGoodsUrl,new Listener<String>(){
					@Override
					public void onResponse(String s) {
						if (s != null) {
							AccuntDetailRootBean bean = new Gson().fromJson(s, AccuntDetailRootBean.class);
							AccuntDetailBean data = bean.data;

							// The ranking request is queued before the fields are bound, but its
							// reply arrives asynchronously on the main thread, so bindAccuntData
							// still runs first.
							getTopPrice();
							bindAccuntData(data);
						}
					}
				},
						null);
				mQueue.add(goodsRequest);
			}
	}

	/**
	 * Fills the page for an account lot and starts the once-per-second countdown; deadTime is
	 * compared with lcurrentTime, so both must be epoch milliseconds.
	 */
	protected void bindAccuntData(AccuntDetailBean data) {
		deadTime = data.deadTime;
		if(accountTimerThread==null)	{
			accountTimerThread	=	new Thread(){
				// Set once when the thread object is created, from whatever lcurrentTime the time
				// thread last stored. The loop runs only while more than 1000 ms remain and isRun
				// is set.
				int remaining=(int) (deadTime - lcurrentTime);
				@Override
				public void run() {
					while(remaining>1000&&isRun){
						getNetworkTime();

						// Published through the shared static so onClick can refuse bids once 1000
						// ms or less remain.
						MyApplication.finishTime=deadTime-lcurrentTime;
						Message msg=Message.obtain();
						msg.arg1 = (int) (deadTime - lcurrentTime);
						msg.what=1;
						handler.sendMessage(msg);
						// Each sample is sent to handler before the loop test, so the sample that
						// ends the loop is still displayed.
						remaining=msg.arg1;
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
		picturePath = data.picturePath;
		// Only the first comma-separated path is loaded as the thumbnail; the full list goes to
		// ShowImgActivity from the image click listener. picturePath must be non-null here.
		String[] urls = picturePath.split(",");
		// 此方法为异步方法，需要链接网络，返回图片类型
		x.image().bind(goodIcon, GlobleConnectUrlUtil.picturedownloadUrl + urls[0]);
		// Deposit tiers by start price: up to 200 gives 5, up to 500 gives 10, up to 1000 gives
		// 20, up to 2000 gives 30, and above that 40. Example: a start price of 350 fails the
		// first test and matches the second, so money is 10.
		double startPrice=data.price ;
		//设置保证金
		if (startPrice <=200) {
			money = 5;
		} else if (startPrice > 200 && startPrice <= 500) {
			money = 10;
		} else if (startPrice > 500 && startPrice <= 1000) {
			money = 20;
		} else if (startPrice > 1000 && startPrice <= 2000) {
			money = 30;
		} else if (startPrice > 2000) {
			money = 40;
		}
		payMoney.setText("参与竞拍\n(保证金额" + money+"元)");
		tvStartPrice.setText("起拍价格:" + startPrice+"元");
		int participants=data.participants;
		tvActivePerson.setText("参与人数:"+participants);
		currentPrice = data.price;
		tvCurrentPrice.setText(currentPrice+"元");
		double activeCount=data.click;
		tvActiveCount.setText(activeCount+"");
		String bindPhone=data.bphone;
		String bindCard=data.bcard;
		// Three blocks in a row each set the label, and the last one that writes decides. Traced
		// through: phone only shows the phone, card only shows the card, both give the combined
		// label with the phone, and neither gives 无.
		if(bindPhone==null){
			tvIsBinded.setText(" 账号绑定:(身份证)"+bindCard);
		}	else if(bindPhone !=null){
			tvIsBinded.setText(" 账号绑定:(手机)"+bindPhone);
		}else{
			tvIsBinded.setText(" 账号绑定:无");
		}

		if(bindCard==null){
			tvIsBinded.setText(" 账号绑定:(手机)"+bindPhone);
		}	else if(bindPhone ==null){
			tvIsBinded.setText(" 账号绑定:(身份证)"+bindCard);
		}else{
			tvIsBinded.setText(" 账号绑定:无");
		}

		if(bindCard!=null&&bindPhone!=null){
			tvIsBinded.setText(" 账号绑定:(手机和身份证)"+bindPhone);
		}else if(bindCard==null&&bindPhone==null){
			tvIsBinded.setText(" 账号绑定:无");
		}


		// In the account layout these views show the QQ friend count, profession, level and game
		// location; bindEquipmentData writes stock, equipment type and status into the same views.
		String QQFriend=data.qqfriend;

		tvQQFriend.setText("QQ好友:"+QQFriend);
		String gameRole=data.profession;
		tvRole.setText(" 角色职业:"+gameRole);
		String QQlevel=data.grades;
		tvQQLevel.setText(" 角色等级:"+QQlevel);
		String gameName=data.game;
		tvGameName.setText(" 游戏名:"+gameName);
		String gameArea=data.space;
		tvGameArea.setText(" 游戏区:"+gameArea);
		String gameService=data.server;
		tvGameService.setText(" 游戏服:"+gameService);
		String userDetail=data.description;
		tvUserDetail.setText("  "+userDetail);
	}
	//装备拍卖
	protected void bindEquipmentData(NewGoodsBeanBidding data) {

		// Follows bindAccuntData for an equipment lot: same countdown, thumbnail and deposit
		// tiers, with equipment fields written into the account-labelled views.
		deadTime = data.deadTime;
		if(equipmentTimerThread==null)	{
			equipmentTimerThread	=	new Thread(){
				int remaining=(int) (deadTime - lcurrentTime);
				@Override
				public void run() {
					while(remaining>1000&&isRun){
						getNetworkTime();
						MyApplication.finishTime=deadTime-lcurrentTime;
						Message msg=Message.obtain();
						msg.arg1 = (int) (deadTime - lcurrentTime);
						msg.what=1;
						handler.sendMessage(msg);
						remaining=msg.arg1;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}



					}

				}
			};
			// Started inside the null check, so a second bind neither recreates nor restarts the
			// thread.
			equipmentTimerThread.start();
		}
		tvTypeBidding.setText("装备拍卖");
		picturePath = data.picturePath;
		String[] urls = picturePath.split(",");
		// 此方法为异步方法，需要链接网络，返回图片类型
		x.image().bind(goodIcon, GlobleConnectUrlUtil.picturedownloadUrl + urls[0]);
		double startPrice=data.price ;
		//设置保证金
		if (startPrice <=200) {
			money = 5;
		} else if (startPrice > 200 && startPrice <= 500) {
			money = 10;
		} else if (startPrice > 500 && startPrice <= 1000) {
			money = 20;
		} else if (startPrice > 1000 && startPrice <= 2000) {
			money = 30;
		} else if (startPrice > 2000) {
			money = 40;
		}
		payMoney.setText("参与竞拍\n(保证金额" + money+"元)");
		tvStartPrice.setText("起拍价格:" + startPrice+"元");
		int participants=data.participants;
		tvActivePerson.setText("参与人数:"+participants);
		currentPrice = data.price;
		tvCurrentPrice.setText(currentPrice+"元");
		double activeCount=data.click;
		tvActiveCount.setText(activeCount+"");
		String bindPhone=data.bphone;
		// Only the phone binding is shown for equipment; a null phone is concatenated as the text
		// null.
		tvIsBinded.setText(" 账号绑定:"+bindPhone);
		int stock=data.stock;
		tvQQFriend.setText("装备库存:"+stock);

		String equippedType=data.equippedType;
		tvRole.setText(" 装备类型:"+equippedType);
		String status=data.status;
		tvQQLevel.setText("  装备状态:"+status);
		String gameName=data.game;
		tvGameName.setText(" 游戏名:"+gameName);
		String gameArea=data.space;
		tvGameArea.setText(" 游戏区:"+gameArea);
		String gameService=data.server;
		tvGameService.setText(" 游戏服:"+gameService);
		String userDetail=data.description;
		tvUserDetail.setText("  "+userDetail);

	}

	/**
	 * 展示用户信息
	 * 
	 * @param userBean
	 */
	protected void bindUserInfo(UserInfo userBean) {
		// Maps the seller record onto the seller-type, verification and deal-count labels and the
		// trust stars.
		boolean userType = userBean.merchant;
		if (userType) {
			tvUserType.setText(" 商家类型:商家");
		} else {
			tvUserType.setText(" 商家类型:个人");
		}
		if (!(userBean.realName)) {
			tvUserComfirm.setText(" 身份认证:未认证");
		}
		else{
			tvUserComfirm.setText(" 身份认证:已认证");
		}
		// The credit read next drives the stars: the rating is the square root of (credit − 2) /
		// 8, on a five-star bar with half-star steps. Example: credit 10 gives sqrt(1) = 1 star,
		// credit 34 gives sqrt(4) = 2, and credit 202 gives sqrt(25) = 5.
		tvCompleteCount.setText(" 成交笔数:"+ userBean.volume+"笔");
		// 卖家信任等级
		believeLevel = userBean.credit;
		// 设置卖家的信赖等级星星个体等于0.5颗星
		ratingBar.setStepSize(0.5f);
		// 设置最高为5颗
		ratingBar.setNumStars(5);
		// 设置开始颗数为 所有的星星根据信任等级进入计算
		ratingBar.setRating((float) Math.sqrt((believeLevel - 2) / 8.0));

	}

	/**
	 * 获取传递过来的值
	 */
	private void initData() {
		// Expects the launching intent to carry userId (the seller, as used by getNetData and the
		// own-item check), goodsId and type, which chooses the parsers for the goods record and
		// the ranking.
		intent = getIntent();
		bundle = intent.getExtras();
		userId = bundle.getString("userId");
		goodsId = bundle.getString("goodsId");
		Log.i("TAG", "goodsId:" + goodsId);
		Log.i("TAG", "userId:" + userId);
		type=bundle.getString("type");
	}

	/**
	 * Clicks on the deposit, bid, minus, plus and back views go to onClick; long presses on minus
	 * and plus start repeating threads.
	 */
	private void setListener() {
		payMoney.setOnClickListener(this);
		tvToBidding.setOnClickListener(this);
		ivReduce.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		payMoney.setOnClickListener(this);

		// 查看大图
		goodIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开显示大图的Activity
				Intent intent = new Intent(AuctionShopsDtails.this,
						ShowImgActivity.class);
				// 数据为String
				// 表示图片 使用String 的数组传递
				if (picturePath != null) {
					// Passes every comma-separated picture path; before any path is loaded, the
					// viewer opens with no imgPaths extra.
					String[] urls = picturePath.split(",");
					intent.putExtra("imgPaths", urls);
				}
				startActivity(intent);
			}
		});

		ivReduce.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// isPress is shared by both long-press threads and cleared by the touch listeners
				// on release or cancel.
				isPress = true;
				priceReduceThread = new Thread() {
					@Override
					public void run() {
						// 长按时每300毫秒减5
						while (isPress && price > 5) {
							price -=5;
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
		// Returning false leaves the event unconsumed, so the view still detects clicks and long
		// presses while this listener only clears isPress.
		ivReduce.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					isPress = false;
				return false;
			}
		});

		ivBack.setOnClickListener(this);
		btnAdd.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					isPress = false;
				return false;
			}
		});

		btnAdd.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				isPress = true;
				priceAddThread = new Thread() {
					@Override
					public void run() {
						// 长按时每300毫秒加5
						while (isPress) {

							price += 5;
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
	 * Long-press loop threads; each long press creates a new one.
	 */
	private Thread priceReduceThread;
	private Thread priceAddThread;

	/**
	 * Besides binding views, wires the follow icon. isChecked true means not followed, so a click
	 * calls the follow endpoint; a status "0" reply swaps the icon and flips the flag, and the
	 * unfollow path does the reverse.
	 */
	private void initView() {
		//收藏
		ivCollection= (ImageView) findViewById(R.id.shoucang);
		//监听
		ivCollection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag changes only on a status "0" reply, so a failed request leaves the icon
				// and state as they were.
				if(isChecked){
					//从无到有，添加关注
					String attentionUrl=GlobleConnectUrlUtil.attentionUrl+"?userId="+MyApplication.userInfo.getId()+"&goodsId="+goodsId;
					Log.i("TAG", attentionUrl);
					StringRequest request = new StringRequest(attentionUrl, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject JObj = new JSONObject(response);
								String status = JObj.getString("status");
								if (status.equals("0")) {
									ivCollection.setImageResource(R.drawable.guanzhule);
									isChecked=false;
									Toast.makeText(AuctionShopsDtails.this, "关注成功！", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(AuctionShopsDtails.this, "关注失败！", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Toast.makeText(AuctionShopsDtails.this, "访问服务器出错，收藏失败。", Toast.LENGTH_SHORT).show();

						}
					});
					MyApplication.getHttpQueues().add(request);


				}else{
					//从有到无
					String cancelAttentionUrl=GlobleConnectUrlUtil.cancelAttentionUrl+"?userId="
							+MyApplication.userInfo.getId()+"&goodsId="+goodsId;
					StringRequest request= new StringRequest(cancelAttentionUrl, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								//本地response
								JSONObject j = new JSONObject(response);
								//服务器返回数据
								String status = j.getString("status");
								String msg = j.getString("msg");

								if (status.equals("0")) {
									ivCollection.setImageResource(R.drawable.guanzhu);
									isChecked=true;
									Toast.makeText(AuctionShopsDtails.this, "取消关注成功。", Toast.LENGTH_SHORT).show();
								} else {
									if (msg != null) {
										Toast.makeText(AuctionShopsDtails.this,
												"取消关注失败," + msg + "。", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(AuctionShopsDtails.this, "取消关注失败。", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Toast.makeText(AuctionShopsDtails.this, "访问服务器失败，取消收藏失败。", Toast.LENGTH_SHORT).show();
						}
					});
					MyApplication.getHttpQueues().add(request);
				}
			}
		});
		// 后退
		ivBack = (ImageView) findViewById(R.id.my_back);
		//预约时间
		liveTime= (TextView) findViewById(R.id.liveTime);
		// 保证金
		payMoney = (TextView) findViewById(R.id.tv_payed_money);
		// 商品图片
		goodIcon = (ImageView) findViewById(R.id.shops_pic_goods);
		// 起拍价格
		tvStartPrice = (TextView) findViewById(R.id.tv_start_price);
		// 当前最高价格
		tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
		// 参与人数
		tvActivePerson = (TextView) findViewById(R.id.tv_active_count);
		//浏览量
		tvActiveCount = (TextView) findViewById(R.id.tv_active_total_number);
		// 卖家绑定信息
		tvIsBinded = (TextView) findViewById(R.id.tv_biding_accunt);
		// QQ好友数(装备库存)
		tvQQFriend = (TextView) findViewById(R.id.tv_qq_friend);
		// 角色
		tvRole = (TextView) findViewById(R.id.tv_role);
		// QQ等级
		tvQQLevel = (TextView) findViewById(R.id.tv_qq_level);
		// 游戏名 查询得
		tvGameName = (TextView) findViewById(R.id.tv_game_name);
		// 游戏区
		tvGameArea = (TextView) findViewById(R.id.tv_game_area);
		// 游戏服 查询得
		tvGameService = (TextView) findViewById(R.id.tv_game_service);
		// 卖家详情
		tvUserDetail = (TextView) findViewById(R.id.tv_user_introduce);
		//卖家类型
		tvUserType= (TextView) findViewById(R.id.tv_user_type);
		//卖家是否认证
		tvUserComfirm=(TextView) findViewById(R.id.tv_is_confirm);
		//成交单数
		tvCompleteCount = (TextView) findViewById(R.id.tv_complete_count);
		// 拍卖截止倒计时
		tvEndTime = (TextView) findViewById(R.id.tv_timer_finish);
		//竞拍类型
		tvTypeBidding= (TextView) findViewById(R.id.tv_type_bidding);
		// 卖家信息信赖度
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		// 我要竞拍
		tvToBidding = (TextView) findViewById(R.id.tv_to_bidding);
		// 减号
		ivReduce = (ImageView) findViewById(R.id.iv_reduce);
		// 竞拍合计价格
		tvTotalAdd = (TextView) findViewById(R.id.tv_total_add);
		// 加号
		btnAdd = (Button) findViewById(R.id.btn_add);

	}

	/**
	 * 创建保证金订单参与竞拍
	 */
	private void creatPayMoneyOrder() {
		// Proceeds only when the locally stored session is logged in and the seller is someone
		// else; if either id is null, nothing is sent. On status "0" it stores the deposit in
		// MyApplication.price and starts payment with the returned data.id.
		if (userInfo.isLogin && !(userInfo.id.equals(userId))) {
			if (userId != null && goodsId != null) {

				String urlCreateOders = GlobleConnectUrlUtil.CreateOders;
				StringRequest request = new StringRequest(Method.POST,
						urlCreateOders, new Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.i("TAG", "" + response);

								try {
									JSONObject JObj = new JSONObject(response);
									if (JObj.getString("status").equals("0")) {
										MyApplication.price = money;
										Toast.makeText(AuctionShopsDtails.this,
												"提交订单成功", 0).show();
										String orderId = JObj.getJSONObject(
												"data").getString("id");
										toPay(orderId);
									} else {
										Toast.makeText(AuctionShopsDtails.this,
												"提交订单失败，请稍后再试。", 0).show();
									}

								} catch (Exception e) {
									Toast.makeText(AuctionShopsDtails.this,
											"提交订单失败，请稍后再试。", 0).show();
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								Log.i("TAG", arg0.toString());
								Toast.makeText(
										AuctionShopsDtails.this,
										"提交订单失败，请稍后再试。" + arg0.toString(),
										0).show();

							}
						}) {

					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						// POST form fields. way is 2 here on the deposit path, while createOders
						// sends 1 on the bid path; price is the tiered deposit from the binder.
						Map<String, String> map = new HashMap<String, String>();
						map.put("userId", userInfo.id);
						map.put("way", 2 + "");
						map.put("goodsId", goodsId);
						map.put("price", money + "");
						return map;
					}
				};
				MyApplication.getHttpQueues().add(request);
			}
		} else {
			// These messages test MyApplication.userInfo rather than the local copy checked above.
			if (!MyApplication.userInfo.isLogin()) {
				Toast.makeText(this, "尚未登录，请前往登录。", Toast.LENGTH_SHORT)
						.show();

			} else if (MyApplication.userInfo.getId().equals(userId)) {
				Toast.makeText(this, "不能竞拍自己发布的商品！", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	// 表示当前的保证金额
	private double money;

	/**
	 * Plain clicks change the raise by 1, while the long presses in setListener change it by 5;
	 * minus stops at 0.
	 */
	@Override
	public void onClick(View v) {

		// 缴纳保证金：支付宝接口.creatPayMoneyOrder
		if (v.getId() == R.id.tv_payed_money) {
			creatPayMoneyOrder();
		}
		// 减价
		else if (v.getId() == R.id.iv_reduce) {

			if (price > 0) {
				price = price - 1;
				tvTotalAdd.setText(price + "");
			}

		} else if (v.getId() == R.id.btn_add) {
			price = price + 1;
			tvTotalAdd.setText(price + "");

		}

		// 点击竞拍按钮 提交加价
		else if (v.getId() == R.id.tv_to_bidding) {
			// finishTime is the shared value written by the countdown threads; 1000 ms or less
			// counts as ended, matching the countdown loop's bound.
			if (MyApplication.finishTime <= 1000) {
				Toast.makeText(this, "竞拍已经结束。", Toast.LENGTH_SHORT).show();
			} else {
				if (userId != null && goodsId != null && price >= 1) {
					Log.i("TAG", currentPrice + "");
					// Sends the full new bid, not the raise: with currentPrice 100.0 and price
					// 5.0, the request carries 105.0. currentPrice is whatever a binder or the
					// ranking last stored.
					createOders(userInfo.id, goodsId, price + currentPrice);
				} else if (price <= 0) {
					Toast.makeText(this, "您还未加价。", Toast.LENGTH_SHORT).show();

				}
			}

		}

		else if (v.getId() == R.id.my_back) {
			finish();
		}

	}

	/**
	 * Signed order string from the server, kept in a field so the payment thread can read it.
	 */
	private String orderInfo;
	/**
	 * Receives what the payment thread in toPay posts and touches views only here on the main
	 * thread; a successful payment hides the deposit button.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AuctionShopsDtails.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					payMoney.setVisibility(View.GONE);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(AuctionShopsDtails.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(AuctionShopsDtails.this,
							"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他状态值则为授权失败
					Toast.makeText(AuctionShopsDtails.this,
							"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Asks the server to sign the deposit order. Status 0 passes the signed string to
	 * PayTask.payV2 on a new thread, since that call blocks until the payment screen returns;
	 * status 1 shows the server's message. Request errors are ignored.
	 */
	private void toPay(String orderId) {
		String getOrderId = GlobleConnectUrlUtil.elsavioUrl
				+ "order/AlipayRSA" + "?orderId=" + orderId;
		StringRequest request = new StringRequest(
				getOrderId,
				new com.android.volley.Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {

							Gson gson = new Gson();
							final PayOrderInfoBean bean = gson.fromJson(
									response, PayOrderInfoBean.class);
							int status = bean.getStatus();

							if (status == 0) {
								orderInfo = bean.getData();
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {

										PayTask alipay = new PayTask(

										AuctionShopsDtails.this);

										Map<String, String> result = alipay
												.payV2(orderInfo, true);

										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;

										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}

							else if (status == 1) {
								Toast.makeText(getApplicationContext(),
										bean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}

						}
					}
				},
				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 获取本地保存的登录用户信息
	 * 
	 * @return
	 */
	private UserInfo getUerInfo() {
		// Missing keys give an empty id and a logged-out state.
		UserInfo userInfo = new UserInfo();
		SharedPreferences sPreferences = getSharedPreferences("userInfo", 0);
		String userId = sPreferences.getString("id", "");
		userInfo.id = userId;

		boolean isLogin = sPreferences.getBoolean("loginState", false);
		userInfo.isLogin = isLogin;

		return userInfo;
	}

	/**
	 * Clearing the flags ends the countdown and long-press loops at their next check, and
	 * MyApplication.price is reset so the deposit amount does not carry over to another page.
	 */
	@Override
	protected void onDestroy() {

		MyApplication.price = 0;
		isRun=false;
		isPress=false;
		super.onDestroy();
	}

	/***
	 * 提交加价竞拍
	 * 
	 */
	private void createOders(final String userId, final String goodsId,
							 final double price) {
		// The URL uses userInfo.id, not the userId parameter. The bid goes out as GET query
		// parameters with way 1. Status "0" refreshes the ranking so currentPrice picks up the new
		// top bid, and status "1" shows the server's reason.
		String createOderUrl = GlobleConnectUrlUtil.CreateOders + "?" + "userId="
				+ userInfo.id + "&" + "way=" + 1 + "&goodsId=" + goodsId + "&"
				+ "price=" + price;

		Log.i("TAG", createOderUrl);
		StringRequest request = new StringRequest(Method.GET, createOderUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("TAG", response);
						try {
							JSONObject j = new JSONObject(response);
							String status = j.getString("status");
							if (status.equals("0")) {
								Toast.makeText(AuctionShopsDtails.this, "加价成功！",
										Toast.LENGTH_SHORT).show();
								getTopPrice();

							} else if (status.equals("1")) {
								String msg = j.getString("msg");
								Toast.makeText(AuctionShopsDtails.this,
										"加价失败！" + msg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(AuctionShopsDtails.this,
								"访问服务器出错，竞价失败。", Toast.LENGTH_SHORT).show();

					}
				});
		MyApplication.getHttpQueues().add(request);

	}

	/**
	 * 刷新竞拍倒计时和加价金额
	 */
	private Handler handler=new Handler(){
		// Handles what=1 countdowns from the timer threads and what=2 raise redraws from the
		// long-press threads; both come from background threads and need the main thread to touch
		// views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Splits milliseconds into days, hours, minutes and seconds, padding all but days
				// to two digits. Example: 90061000 ms is 90061 s, so d = 1, h = 3661 / 3600 = 1,
				// mm = 61 / 60 = 1 and m = 1, shown as 1天01时01分01秒.
				int d=(msg.arg1)/1000/86400;
				int h=(msg.arg1/1000-(d*86400))/3600;
				int mm=(msg.arg1/1000-(d*86400)-h*3600)/60;
				int m=(msg.arg1/1000-(d*86400)-h*3600-mm*60);
				String days=(d+"")+"天";
				String hours;
				if(h<10){
					hours="0"+h+"时";
				}
				else{
					hours=(h+"时");
				}
				String minute;

				if(mm<10){
					minute="0"+mm+"分";
				}
				else{
					minute=mm+"分";
				}
				String seconds;
				if(m<10){
					seconds="0"+m+"秒";
				}
				else{
					seconds=m+"秒";
				}
				tvEndTime.setText("距离结束："+days+hours+minute+seconds);
				break;

			case 2:
				tvTotalAdd.setText(price + "");
			}
		}
	};
	/**
	 * Written by the UI listeners and read by the background loops; volatile makes a release
	 * visible to the loop thread.
	 */
	private volatile boolean isPress=false;
	/**
	 * True while the item is not followed; every page starts with true, whatever the server holds.
	 */
	private  boolean isChecked=true;

}
