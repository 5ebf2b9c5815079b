/*
 * Lists the logged-in user's followed goods: one GET to the attention endpoint with the user id, a
 * Gson parse into GoodsRoot, and a CollectionAdapter over its data list. Tapping a row maps the
 * item's way code and type to a detail screen (fixed-price game currency, fixed-price account or
 * equipment, or bidding for account or equipment), passes the seller id and goods id, and closes
 * this list. The back bar opens MainActivity.
 */
package com.quarevex.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.auction.me.AuctionShopsDtails;
import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.GameCurrencyOrder;
import com.quarevex.home.GoodsDataBean;
import com.quarevex.home.GoodsRoot;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

public class MyCollection extends Activity implements View.OnClickListener {

	private String url;
	private RequestQueue mQueue;
	private TextView noData;
	private GoodsRoot root;
	private List<GoodsDataBean> data;
	private CollectionAdapter cAdapter;
	private ListView mylistview;
	private ImageView backImageView;

	private String idStr;//登陆用户id

	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.my_colletion);
		mQueue = Volley.newRequestQueue(this);

		mylistview = (ListView) findViewById(R.id.mylisview);
		noData = (TextView) findViewById(R.id.nodata);
		backImageView = (ImageView) findViewById(R.id.back_bar);
		backImageView.setOnClickListener(this);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		if(sharedPreferences != null){
			

			// The id comes from MyApplication.userInfo, not from the preferences read just above.
			idStr = MyApplication.userInfo.getId();
			url = GlobleConnectUrlUtil.allAttentionUrl+"?userId="+idStr;
			StringRequest request = new StringRequest(StringRequest.Method.GET,url,new Response.Listener<String>(){
				@Override
				public void onResponse(String response) {
					Log.i("TAG", response);
					if(response!=null){
						// A reply without the text "data" is treated as empty and shows the
						// no-data label; the error listener is null, so a failed request changes
						// nothing on screen.
						if(response.contains("data")){
							Gson gson = new Gson();
							root = gson.fromJson(response,GoodsRoot.class);
							data = root.data;
									cAdapter = new CollectionAdapter(MyCollection.this,data);
									mylistview.setAdapter(cAdapter);
									mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

										public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
											
											// position indexes data directly because the adapter
											// was built from the same list.
											GoodsDataBean bean = data.get(position);
											String type = bean.type;//物品种类：游戏币、账号、或者装备
											
											String way = "";//物品的交易方式：定价还是竞价
											// Way codes map to labels: "0" fixed price, "1"
											// bidding, "2" deposit auction; any other code leaves
											// way empty, so no branch below matches.
											if(bean.way.equals("0")){
												way = "定价";
											}else if (bean.way.equals("1")){
												way = "竞价";
											}else if (bean.way.equals("2")){
												way = "竞拍保证金";
											}
											
											Log.i("TAG", "userId="+bean.userId+"goodsId="+bean.goodsId+"way="+way+"type="+type);
											
											// Only these four type and way pairs open a screen; a
											// deposit-auction item or any other type does nothing
											// on tap. Each branch sends bean.id as the goodsId
											// extra (bean.goodsId is only logged) and finishes
											// this activity.
											if(type.equals("游戏币") && way.equals("定价")){
												
												Intent in = new Intent().setClass(MyCollection.this, GameCurrencyOrder.class);
												in.putExtra("userId",bean.userId);
												in.putExtra("goodsId",bean.id);
												startActivity(in);
												finish();
											}else if ((type.equals("账号")&&way.equals("定价")) || (type.equals("装备")&& way.equals("定价"))){
												
												Intent fix = new Intent().setClass(MyCollection.this, AccountOrderItem.class);
												fix.putExtra("userId",bean.userId);
												fix.putExtra("goodsId",bean.id);
												startActivity(fix);
												finish();
											}else if(way.equals("竞价") && type.equals("装备")){
												// Both bidding routes open AuctionShopsDtails and
												// differ only in the type extra they pass.
												Intent auction = new Intent().setClass(MyCollection.this, AuctionShopsDtails.class);
												auction.putExtra("userId",bean.userId);
												auction.putExtra("goodsId",bean.id);
												auction.putExtra("type", bean.type);
												startActivity(auction);
												finish();
											}else if(way.equals("竞价") && type.equals("账号")){
												Intent intent = new Intent(MyCollection.this,AuctionShopsDtails.class);
												intent.putExtra("userId",bean.userId);
												intent.putExtra("goodsId",bean.id);
												intent.putExtra("type", bean.type);
												startActivity(intent);
												finish();
											}
											
										}});
						}else{
							noData.setVisibility(View.VISIBLE);
						}
					}else{
						noData.setVisibility(View.VISIBLE);
					}
				}
				
			},null);
			mQueue.add(request);
		}
	}
	public void onClick(View view) {
		if(view.getId() == R.id.back_bar){
			Intent intent = new Intent();
			// Back starts MainActivity again and finishes this one, rather than only returning to
			// the previous screen.
			intent.setClass(MyCollection.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
