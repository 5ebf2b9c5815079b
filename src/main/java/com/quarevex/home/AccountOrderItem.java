/*
 * Shows one listed goods item, lets the user choose a quantity, and then places an order, follows
 * or unfollows the item, or adds it to the cart. onCreate reads goodsId and the seller's userId
 * from the launching Intent and queues two GET requests. The goods response fills the item fields
 * and sets onePrice, stock and the picture grid. The seller response fills the seller's name,
 * verification state, trade count and credit. The plus and minus buttons keep count and totalPrice
 * up to date, and the submit and cart handlers read both later.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.adapter.CartItemGoodsBean;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.myself.NewGoodsBean;
import com.quarevex.myself.RootAccountBean;
import com.quarevex.order.OrderDataBean;
import com.google.gson.Gson;
import com.quavoVia.RootOrderCreate;
import com.quavoVia.UserInfo;
import com.quavoVia.UserRoot;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.net.URLEncoder;

//游戏账号界面
public class AccountOrderItem extends Activity implements OnClickListener {

	private TextView gameName; // 游戏名
	private TextView gameQuFu; // 区服
	private TextView profession; // 角色职职业
	private TextView sex;
	private ToggleButton collect; // 关注
	private TextView phoneBunding; // 手机绑定
	private TextView mailBunding; // 邮箱绑定
	private TextView cardBunding; // 充值卡绑定
	private TextView rank; // 角色等级
	private TextView liveOn; // 在线时间
	private TextView price; // 商品价格
	private TextView seller; // 卖家
	private TextView haveQQ; // QQ好友
	private TextView idVal; // 身份证信息 已认证与未认证
	private TextView miaosu; // 商品描述
	private ImageView my_back;
	private TextView number; // 成交笔数
	private TextView ranknum; // 卖家信用
	private TextView submit; // 提交订单
	/**
	 * Built only inside the order-creation response, just before it opens AccountOrderDetails.
	 */
	private Intent in; // 跳转页面
	private TextView tvCount; // 数量
	private TextView tvOneprice; // 单价
	private String goodsId;
	/**
	 * Used for the follow and unfollow requests; like myId, it comes from MyApplication.userInfo.
	 */
	private String userId;
	private String myId; // 我的id;
	/**
	 * Taken from the Intent extra "userId"; it selects whose profile is fetched and is compared
	 * with myId before ordering.
	 */
	private String sellerId; // 卖家id
	/**
	 * Joined as game/server/space, e.g. game "A", server "B", space "C" gives "A/B/C", and passed
	 * on as the "gameQinF" extra.
	 */
	private String gameQF; // 游戏名称,区服,角色后面用
	private String shopName; // 商品名称
	private TextView tvStock;// 库存
	private GridView gridView;
	// 创建自定义适配器
	private GridViewAdapter adapter;
	private String iprice;// 商品价格 ；
	private RequestQueue mQueue; // 定义一个请求队列
	// 创建一个自定以点击事件类
	private ItemClickEvent listener;
	/**
	 * Starts at 1; the reduce button never takes it below 1, and the add button never takes it
	 * past 10 or past stock.
	 */
	private int count=1;
	/**
	 * onePrice is parsed from the goods price; totalPrice is always recomputed as count * onePrice
	 * rather than adjusted step by step.
	 */
	private double onePrice,totalPrice;
	private RootAccountBean root;
	private NewGoodsBean newGoods;
	private TextView title;
	private LinearLayout hide;
	private String type;
	/**
	 * Picture names split from picturePath; a grid position indexes this array to build the
	 * download URL.
	 */
	private String [] list;
	// 减号
	private Button btnReduce;
	// 加号
	private Button btnAdd;
	//库存
	private int stock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.account_orderitem);
		// The preferences object is only null-checked; userId itself comes from the
		// application-wide user info.
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (settings != null) {
			userId = MyApplication.userInfo.getId();

		}
		mQueue = Volley.newRequestQueue(this); // 实例化请求队列
		title=(TextView) findViewById(R.id.title);
		gameName = (TextView) findViewById(R.id.gameName);
		gameQuFu = (TextView) findViewById(R.id.gameQuFu);

		profession = (TextView) findViewById(R.id.role_game);
		sex = (TextView) findViewById(R.id.role_sex);
		rank = (TextView) findViewById(R.id.role_rank);
		haveQQ = (TextView) findViewById(R.id.hava_qq);
		miaosu = (TextView) findViewById(R.id.miaosu);
		hide=(LinearLayout) findViewById(R.id.hide_type);
		collect = (ToggleButton) findViewById(R.id.my_collect);
		phoneBunding = (TextView) findViewById(R.id.phoneBunding);
		liveOn = (TextView) findViewById(R.id.onLive);
		my_back = (ImageView) findViewById(R.id.my_back);
		gridView = (GridView) findViewById(R.id.gridView);
		tvStock=(TextView)findViewById(R.id.tv_stock_equpment);
		mailBunding = (TextView) findViewById(R.id.mailBunding);
		cardBunding = (TextView) findViewById(R.id.passBunding);
		price = (TextView) findViewById(R.id.price_account);
		submit = (TextView) findViewById(R.id.submit_account);
		seller = (TextView) findViewById(R.id.shangjia);
		idVal = (TextView) findViewById(R.id.idCard_val);
		number = (TextView) findViewById(R.id.ok_tade);
		ranknum = (TextView) findViewById(R.id.rank_number);
		newGoods = new NewGoodsBean();
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		sellerId=intent.getStringExtra("userId");
		Log.i("TAG", "商品id:" + goodsId);
		myId = MyApplication.userInfo.getId();
		
		btnAdd=(Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: stock 3 lets count go 1, 2, 3 and then stop; stock 50 stops at 10. With
				// onePrice 12.5 and count 3, totalPrice is 37.5 and the label reads "价格：37.5￥".
				if(count<10&&count<stock){
				count++;
				tvCount.setText(count+"");
				totalPrice=count*onePrice;
				price.setText("价格："+totalPrice+"￥");
				}
			}
		});
		btnReduce=(Button)findViewById(R.id.btn_reduce);
		btnReduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A guard keeps count from going below 1, so the total can never fall under one
				// unit.
				if(count>1){
				count--;
				tvCount.setText(count+"");
				totalPrice=count*onePrice;
				price.setText("价格："+totalPrice+"￥");
				}
				
			}
		});
		// The button listeners above read tvCount only when clicked, and by then onCreate has
		// assigned it.
		tvCount=(TextView)findViewById(R.id.tv_count);
		tvOneprice=(TextView)findViewById(R.id.tv_one_price);
		String url =GlobleConnectUrlUtil.getByGoodsUrl+"?goodsId="+ goodsId;
		StringRequest param = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							Gson gson = new Gson();
							root = gson.fromJson(
									response.toString(), RootAccountBean.class);
							// The parsed bean replaces the empty placeholder. The cart listener is
							// attached only here, so the cart can only receive fetched data.
							newGoods=root.data;
							findViewById(R.id.iv_get_car).setOnClickListener(AccountOrderItem.this);
							Log.i("TAG", "sellerId:" + sellerId);
							shopName=newGoods.title;
							gameQF=newGoods.game+"/"+newGoods.server+"/"+newGoods.space;
							iprice=newGoods.price;
							type=newGoods.type;
							title.setText(" 商品介绍: "+newGoods.title);
							gameName.setText(" 游戏名: "+ newGoods.game);
							gameQuFu.setText(" 游戏区服: "+newGoods.server+"/"+newGoods.space);
							liveOn.setText(" 在线时段: "+newGoods.online);
							miaosu.setText(" 卖家描述: "+newGoods.description);
							price.setText(" 价格: "+newGoods.price+"元");
							// Price and stock arrive as strings; e.g. "12.5" becomes 12.5. A
							// non-numeric value throws inside this listener and stops the
							// remaining fields from being filled.
							onePrice=Double.valueOf(newGoods.price);
							// Reset to the price of one unit, to match the starting count of 1.
							totalPrice=onePrice;
							tvStock.setText(" 库存： "+newGoods.stock);
							stock=Integer.valueOf(newGoods.stock);
							tvOneprice.setText(newGoods.price+"元");
							// Only the type "账号" shows role profession, sex and level and puts
							// bcard in the card slot. Any other type, including null, hides the
							// hide_type block and shows equipment data instead.
							if(type!=null&&type.equals("账号")){
								profession.setText(" 角色职业: "+newGoods.profession);
								sex.setText(" 角色性别: "+newGoods.sex);
								rank.setText(" 角色等级: "+newGoods.grades);
								cardBunding.setText(newGoods.bcard);
							}else{
							hide.setVisibility(View.GONE);
							profession.setText(" 装备部位: "+newGoods.equippedType);
							rank.setText(" 装备部位: "+newGoods.equippedType);
							cardBunding.setText(newGoods.bphone);
							}
							haveQQ.setText("QQ好友: "+newGoods.qqfriend);
							phoneBunding.setText( newGoods.bphone);
							mailBunding.setText(newGoods.bemail);
								
								
							// Each comma-separated picture becomes one 300-wide column in a single
							// row 250 high. For example, 3 pictures give 3 columns and a layout
							// width of 900, with stretching turned off.
							if (newGoods.picturePath != null) {
								list = newGoods.picturePath.split(",");
								LayoutParams params=new LayoutParams(list.length*300, 250);
								gridView.setLayoutParams(params);
								gridView.setColumnWidth(300); // 设置列表项宽
								gridView.setHorizontalSpacing(6); // 设置列表项水平间距
								gridView.setStretchMode(GridView.NO_STRETCH);
								gridView.setNumColumns(list.length); // 设置列数量=列表集合数
								 adapter = new GridViewAdapter(AccountOrderItem.this,list);
								listener = new ItemClickEvent();
								gridView.setAdapter(adapter);
								gridView.setOnItemClickListener(listener);
							}

						}
					}
				}, null);
		mQueue.add(param);
		/*-----------获取卖家信息-------------------------*/
		String userUrl = GlobleConnectUrlUtil.getByIdUrl + "?userId=" + sellerId;
		StringRequest mai = new StringRequest(Request.Method.GET, userUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("TAG", response);
						try {
							// A body containing "请登录" is treated as a login prompt and only shows
							// a toast. A parse failure or missing data also lands in the catch
							// block, which shows the same toast.
							if (response != null&&!response.contains("请登录")) {
								Gson gson = new Gson();
								UserRoot userRoot = gson.fromJson(response.toString(), UserRoot.class);
								UserInfo userBean = userRoot.data;
								// Falls back to the seller's phone when no nickname is set.
								if (userBean.nickname == null) {
									seller.setText(userBean.phone);
								} else {
									seller.setText(userBean.nickname);
								}
								// realName is a boolean flag shown as 未认证 when false and 已认证 when
								// true.
								if (userBean.realName == false) {
									idVal.setText("未认证");
								} else {
									idVal.setText("已认证");
								}
								number.setText(userBean.volume + "笔");
								ranknum.setText(userBean.credit + "");
								
							}else if(response.contains("请登录")){
								Toast.makeText(AccountOrderItem.this, "请先登录", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(AccountOrderItem.this, "请先登录", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

				}, null);
		mQueue.add(mai);
		
		collect.setOnClickListener(this);
		submit.setOnClickListener(this);
		my_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An order is placed only when the user is logged in, sellerId is non-empty and sellerId
		// differs from myId; otherwise a toast explains why.
		if (v.getId() == R.id.submit_account) {
			/* ----------------------------------提交产生订单------------------------------------ */
			if (MyApplication.userInfo.isLogin()) {
				try {
					Log.i("TAG", sellerId+";我的id:"+myId);
					// A null sellerId throws here, and the outer catch only prints the stack
					// trace, so nothing is shown to the user.
					if (!sellerId.equals("")&&!myId.equals(sellerId)) {
						// num carries the current count, e.g. count 2 gives "&num=2". Encoding "0"
						// leaves it as "0".
						String purl = "?userId=" + myId + "&way="
								+ URLEncoder.encode("0", "UTF-8") + "&goodsId="
								+ goodsId + "&num=" + count;
						String url = GlobleConnectUrlUtil.createOrders + purl;
						Log.i("TAG", url);
						StringRequest param = new StringRequest(Request.Method.GET,

								url, new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										try {
											Log.i("TAG", response.toString());
											// Only bodies containing "data" are parsed; any other
											// body shows "暂无该商品".
											if(response.contains("data")){
											Gson gson = new Gson();
											RootOrderCreate root=gson.fromJson(response.toString(), RootOrderCreate.class);
											OrderDataBean bean=root.data;
											
											// Status 0 opens the order details page with the new
											// order id, the item name, gameQF, totalPrice as a
											// double, and type. Any other status shows nothing.
											if (root.status==0) {
												in = new Intent();
												in.setClass(AccountOrderItem.this, AccountOrderDetails.class);
												in.putExtra("orderId", bean.id);
												in.putExtra("shopName", shopName);
												in.putExtra("gameQinF", gameQF);
												in.putExtra("iprice", totalPrice);
												in.putExtra("type", type);
												startActivity(in);
												
											} 
											}else{
												Toast.makeText(AccountOrderItem.this, "暂无该商品", Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											
											e.printStackTrace();

										}

									}
								}, null);
						mQueue.add(param);
					}else{
						Toast.makeText(getApplicationContext(), "不能下单自己的商品", Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.my_collect) {
			/*------------------------------关注 及取消关注 ----------------------------------*/
			if (collect.isChecked()) {
				String url=GlobleConnectUrlUtil.attentionUrl
						+ "?userId=" +userId+ "&goodsId="
						+ goodsId;
				StringRequest param = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (response != null) {
									Gson gson = new Gson();
									// A status of 0 means success; otherwise the server's msg is
									// shown as the toast.
									collectBean bean = gson.fromJson(response.toString(), collectBean.class);
									if (bean.status == 0) {
										Toast.makeText(AccountOrderItem.this,
												"关注成功了", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(AccountOrderItem.this,
												bean.msg, Toast.LENGTH_SHORT)
												.show();
									}

								}
							}
						}, null);
				mQueue.add(param);

			} else {
				// Unfollow uses the same userId and goodsId query as follow, sent to a different
				// endpoint.
				String url=GlobleConnectUrlUtil.cancelAttentionUrl
						+ "?userId=" +userId+ "&goodsId="
						+ goodsId;
				StringRequest  quxiao= new StringRequest(
						Request.Method.GET, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (response != null) {
									Gson gson = new Gson();
									collectBean bean = gson
											.fromJson(
													response.toString(),
													collectBean.class);
									
									if (bean.status == 0) {
										Toast.makeText(AccountOrderItem.this,
											"你已取消关注", Toast.LENGTH_SHORT)
											.show();
									} else {
										Toast.makeText(AccountOrderItem.this,
												bean.msg, Toast.LENGTH_SHORT)
												.show();
									}
								}

							}
						}, null);
				mQueue.add(quxiao);
			}

		} else if (v.getId() == R.id.my_back) {
			finish();
		} else if (v.getId() == R.id.iv_get_car) {
			// The entry records the count chosen at the time of the click together with the
			// fetched goods bean, in the application-wide cart list.
			MyApplication.goodsBeans.add(new CartItemGoodsBean(count, newGoods));
			Toast.makeText(AccountOrderItem.this, "已加入购物车", Toast.LENGTH_SHORT).show();
		}

	}
	
	//创建自定以点击事件类
	private class ItemClickEvent implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		   String path=GlobleConnectUrlUtil.picturedownloadUrl+list[position];
		   	Intent intent = new Intent(AccountOrderItem.this, ShowImgActivity.class);
			intent.putExtra("imgPath", path);
			startActivity(intent);
			}
	}

}
