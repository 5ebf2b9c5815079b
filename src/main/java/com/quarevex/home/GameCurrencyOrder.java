/*
 * Shows one game-currency listing and lets the user pick a quantity, follow or unfollow it, and
 * place an order. onCreate reads the stored user id, binds the views, then queues two independent
 * GETs: goods details, which set stockCount, onePrice and sellerId, and the seller's profile. The
 * quantity buttons and the submit action depend on the goods response having set those fields. One
 * onClick serves submit, the follow toggle and back by view id. A successful order opens
 * AccountOrderDetails with the total and the count.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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

public class GameCurrencyOrder extends Activity implements View.OnClickListener{
	private RequestQueue mQueue;
	private String goodsId;
	private ToggleButton collect;
	private TextView  seller,idVal,number,rank,title,gameName,gameZone,gameServer,liveLine,stock,miaosu,price,submit;
	private NewGoodsBean newGoods;
	private RootAccountBean root;
	private int stockCount;
	private ImageView backImageView;
	private String myId,sellerId;;
	private Button btnAdd,btnReduce; 
	private TextView tvCount,tvOneprice;
	/**
	 * Kept equal to count * onePrice after each change, e.g. 3 units at 2.5 give 7.5.
	 */
	private double totalPrice;
	private double onePrice;
	/**
	 * Stays between 1 and the smaller of stockCount and 10.
	 */
	private  int count = 1;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getActionBar().hide();
	     setContentView(R.layout.game_currency_order);
	     SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				// Holds "" when no id was stored; the follow and unfollow requests send this
				// value.
				userId =  sharedPreferences.getString("id", "");
			
			}
	        btnAdd = (Button) findViewById(R.id.btn_add);
	        btnAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// stockCount stays 0 until the goods response arrives. Adding is therefore blocked
					// before then, and the count never passes the stock.
					if(count>=stockCount){
						return;
					}
					else{
					// The cap of 10 applies after the stock check: with stock 50 the count stops
					// at 10, with stock 4 it stops at 4.
					if(count<10){
						count++;
						tvCount.setText(""+count);
						totalPrice = count * onePrice;
						price.setText("价格："+ totalPrice+"￥");
					}}
				}
			});
	        btnReduce = (Button) findViewById(R.id.btn_reduce);
	        btnReduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Keeps the lower bound of 1, so the total never drops below one unit's price.
					if(count>1){
						count--;
						tvCount.setText(""+count);
						totalPrice = count * onePrice;
						price.setText("价格："+ totalPrice+"￥");
					}
				}
			});
	        // Assigned after the button listeners are registered; the listeners only run on later
	        // taps, after these assignments.
	        tvCount = (TextView) findViewById(R.id.tv_count);
	        tvOneprice = (TextView) findViewById(R.id.tv_one_price);
		     mQueue = Volley.newRequestQueue(this);
			title=(TextView) findViewById(R.id.title);
			gameName=(TextView) findViewById(R.id.gameName);
			gameZone=(TextView) findViewById(R.id.gameZone);
			gameServer=(TextView) findViewById(R.id.gameServer);
			liveLine=(TextView) findViewById(R.id.onLive);
			stock=(TextView) findViewById(R.id.stock);
			miaosu=(TextView) findViewById(R.id.miaosu);
			price=(TextView) findViewById(R.id.price);
			submit=(TextView) findViewById(R.id.submit_currency);
			collect = (ToggleButton) findViewById(R.id.my_collect);
			// Read once from the application object. The order request sends this id, while the
			// follow requests send userId from preferences.
			myId = MyApplication.userInfo.getId();
			backImageView = (ImageView) findViewById(R.id.my_back);
			seller=(TextView) findViewById(R.id.shangjia);
			idVal=(TextView) findViewById(R.id.idCard_val);
			number=(TextView) findViewById(R.id.ok_tade);
			rank=(TextView) findViewById(R.id.rank_number);
		    submit.setOnClickListener(this);
			collect.setOnClickListener(this);
	        backImageView.setOnClickListener(this);
		//获取币商品详情
			 String url = GlobleConnectUrlUtil.getByGoodsUrl;
			 goodsId = getIntent().getStringExtra("goodsId");
				 url += "?goodsId=" + goodsId;
				 StringRequest param = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (response != null) {
								Gson gson = new Gson();
								root = gson.fromJson(response.toString(), RootAccountBean.class);
								// Integer.valueOf and Double.valueOf below throw
								// NumberFormatException if stock or price is not numeric text.
								newGoods = root.data;
								sellerId = newGoods.userId;
								title.setText(" 商品介绍: "+ newGoods.title);
								gameName.setText(" 游戏名: "+ newGoods.game);
								gameZone.setText(" 游戏区: "+ newGoods.space);
								gameServer.setText(" 游戏服: "+ newGoods.server);
								liveLine.setText(" 在线时段: "+ newGoods.online);
								stock.setText(" 库存: "+ newGoods.stock);
								stockCount = Integer.valueOf(newGoods.stock);
								miaosu.setText(" 卖家描述: "+ newGoods.description);
								onePrice = Double.valueOf(newGoods.price);
								// count is still 1 here, since neither button can change it before
								// stockCount is set. The total therefore starts at one unit.
								totalPrice = onePrice;
								Log.i("TAG",  onePrice +"");
								// The first display shows the unit price; the quantity buttons
								// later overwrite it with the running total.
								price.setText(" 价格: "+newGoods.price+"元");
								tvOneprice.setText(newGoods.price + "元");
							}
						}
					}, null);
				mQueue.add(param);
				// The seller profile comes from the intent's "userId" extra, not from sellerId,
				// and it may arrive before or after the goods response.
				String userUrl = GlobleConnectUrlUtil.getByIdUrl + "?userId=" + getIntent().getStringExtra("userId");
				StringRequest userRequest = new StringRequest(Request.Method.GET, userUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("TAG", response);
						if (response != null && !response.contains("请登录")) {
							Gson gson = new Gson();
							UserRoot userRoot;
							userRoot = gson.fromJson(response.toString(), UserRoot.class);
							UserInfo userBean = userRoot.data;
							// Shows the nickname, or the phone number when the nickname is null.
							if (userBean.nickname == null) {
								seller.setText(userBean.phone);
							} else {
								seller.setText(userBean.nickname);
							}
							// The realName flag chooses between the unverified and verified
							// labels.
							if(!userBean.realName){
								idVal.setText("未认证");
							}
							else{
								idVal.setText("已认证");
							}
							number.setText(userBean.volume + "笔");
							rank.setText(userBean.credit +"");
						} else if (response.contains("请登录")) {
							Toast.makeText(GameCurrencyOrder.this, "请先登录", Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
				mQueue.add(userRequest);
	}
	/**
	 * Any key finishes the activity, and false is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		return false;
	}
	@Override
	public void onClick(View v) {
		if(v.getId()== R.id.submit_currency){
			SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// A missing loginState flag counts as logged out.
			Boolean isLogin = sharedPreferences.getBoolean("loginState", false);
			if(isLogin){
				// An order needs a known seller who is not the current user. Until the goods
				// response has named the seller, the tap does nothing.
				if(sellerId == null){
					return;
				}
				// An empty seller id or the user's own id blocks the order and shows a toast
				// instead.
				if(!sellerId.equals("") && !myId.equals(sellerId)){
			 // With myId "7", goodsId "42" and count 3 this gives
			 // "?userId=7&way=0&goodsId=42&num=3".
			 String purl = "?userId="+myId+"&way=0"+"&goodsId="+goodsId+"&num="+count;
			 String url = GlobleConnectUrlUtil.createOrders + purl;
			 StringRequest param = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(response !=null){
							Gson gson = new Gson();
							RootOrderCreate root = gson.fromJson(response.toString(), RootOrderCreate.class);
							OrderDataBean bean = root.data;
							// Only status 0 opens the details screen; any other status does
							// nothing. totalPrice goes in as a double and count as an int, so the
							// receiver must read them with matching types.
							if(root.status == 0){
								Intent in = new Intent();
								in.setClass(GameCurrencyOrder.this, AccountOrderDetails.class);
								in.putExtra("orderId", bean.id);
								in.putExtra("shopName",newGoods.title);
								in.putExtra("gameQinF", newGoods.game+"/"+newGoods.space+"/"+newGoods.server);
								in.putExtra("iprice", totalPrice);
								in.putExtra("type", "游戏币");
								in.putExtra("count", count);
								startActivity(in);
							}}
					}
				}, null);
			mQueue.add(param);}
				else{
					Toast.makeText(getApplicationContext(), "不能下单自己的商品", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId()== R.id.my_collect){
			// The toggle has already flipped when this runs: checked sends a follow request,
			// unchecked a cancel request. Each shows a success toast on status 0, or else the
			// server's msg.
			if(collect.isChecked()){ 
				String  url  = GlobleConnectUrlUtil.attentionUrl + "?userId=" + userId + "&goodsId="+goodsId;
				System.out.println("valeurl=" + url);
				StringRequest param = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(response != null){
							Gson gson = new Gson();
							collectBean bean = gson.fromJson(response.toString(), collectBean.class);
							if(bean.status == 0){
								Toast.makeText(GameCurrencyOrder.this, "关注成功了", Toast.LENGTH_SHORT).show();	
							}else{
								Toast.makeText(GameCurrencyOrder.this, bean.msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, null);
				mQueue.add(param);
			}else{
				String url = GlobleConnectUrlUtil.cancelAttentionUrl + "?userId=" + userId + "&goodsId=" + goodsId;
				 StringRequest quxiao = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if(response !=null){
								Gson gson = new Gson();
								 collectBean bean = gson.fromJson(response.toString(), 
										 collectBean.class);
								if(bean.status == 0){
									Toast.makeText(GameCurrencyOrder.this, "你已取消收藏", Toast.LENGTH_SHORT).show();	
								}else{
									Toast.makeText(GameCurrencyOrder.this, bean.msg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, null);
				mQueue.add(quxiao);
				}
		} else if (v.getId() == R.id.my_back) {
			// The back icon closes the screen, like any key press in onKeyDown.
			finish();
		}
		
	}
}
