/*
 * Shows one goods item from a string list passed in the "item" extra and sends three kinds of GET
 * request through one Volley queue made in onCreate. Positions 0 to 7 of the list are display
 * text: title, game, zone, server, seller description, phone binding, security email and security
 * card. Positions 8 and 9 are the user id and the goods id, used as query parameters. The submit
 * button creates an order, and on success opens FillEquipmentOrder. The collect toggle calls
 * either the collect URL or the cancel URL, depending on its new state, and shows the result in a
 * toast.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.quarevex.order.OrderDataBean;
import com.quavoVia.RootOrderCreate;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.ArrayList;

/**
 * Shows one goods item and lets the user collect or uncollect it, or order it (立即购买).
 */
public class GoodsOrderItem extends Activity implements View.OnClickListener {
	private TextView submit;
	private ToggleButton collect;
	private TextView title;
	private TextView gameName;
	private TextView gameZone;
	private TextView gameServer;
	private TextView miaosu;
	private TextView phoneBunding;
	private TextView mailBunding;
	private TextView passBunding;
	private RequestQueue mQueue;
	private String userId;
	private String id;
	/**
	 * Order-dependent: every index read below relies on the positions set by the sender, and a
	 * list shorter than 10 throws in onCreate.
	 */
	private ArrayList<String> info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.goods_order_item);
		mQueue= Volley.newRequestQueue(this);
		title = (TextView) findViewById(R.id.title);
		gameName = (TextView) findViewById(R.id.gameName);
		gameZone = (TextView) findViewById(R.id.gameZone);
		gameServer = (TextView) findViewById(R.id.gameServer);
		miaosu = (TextView) findViewById(R.id.miaosu);
		phoneBunding = (TextView) findViewById(R.id.phoneBunding);
		mailBunding = (TextView) findViewById(R.id.mailBunding);
		passBunding = (TextView) findViewById(R.id.passBunding);
		collect = (ToggleButton) findViewById(R.id.my_collect);
		submit = (TextView) findViewById(R.id.submit_equitment);

		// The "item" extra must be present, since info is dereferenced right away.
		info = getIntent().getStringArrayListExtra("item");
		System.out.println(info.get(0) + "chuan chuan");
		title.setText(" 商品介绍： " + info.get(0));
		gameName.setText(" 游戏名： " + info.get(1));
		gameZone.setText(" 游戏区： " + info.get(2));
		gameServer.setText(" 游戏服： " + info.get(3));
		miaosu.setText(" 卖家描述： " + info.get(4));
		phoneBunding.setText(" 手机绑定： " + info.get(5));
		mailBunding.setText(" 密保邮箱： " + info.get(6));
		passBunding.setText(" 密保卡： " + info.get(7));
		userId = info.get(8);
		id = info.get(9);
		collect.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_equitment) {
			// Orders one item of the goods first, then opens the form for that order.
			String url = GlobleConnectUrlUtil.createOrders + "?userId=" + userId + "&way=0&goodsId=" + id + "&num=1";
			StringRequest order = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Status 0 means the order exists and data holds it; any other status shows
					// the server's msg instead.
					RootOrderCreate root = new Gson().fromJson(response, RootOrderCreate.class);
					if (root.status == 0) {
						OrderDataBean bean = root.data;
						Intent in = new Intent();
						in.setClass(GoodsOrderItem.this, FillEquipmentOrder.class);
						in.putExtra("orderId", bean.id);
						in.putExtra("shopName", info.get(0));
						// Game, zone and server are joined with slashes, e.g. "A/B/C".
						in.putExtra("gameQinF", info.get(1) + "/" + info.get(2) + "/" + info.get(3));
						// The returned price string must parse as a number, e.g. "12.5" gives
						// 12.5, or valueOf throws.
						in.putExtra("iprice", Double.valueOf(bean.price));
						startActivity(in);
					} else {
						Toast.makeText(GoodsOrderItem.this, root.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}, null);
			mQueue.add(order);
		} else if (v.getId() == R.id.my_collect) {
			// A ToggleButton flips its state before calling the click listener, so checked here
			// means the user has just turned collecting on.
			if (collect.isChecked()) {
				//点击之后，需要带上userId和goodsId到后台
				String url=GlobleConnectUrlUtil.attentionUrl+"?userId="+userId+"&goodsId="+id;
				System.out.println(url+"------");
				StringRequest param = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson= new Gson();
						// A status of 0 means the server accepted the collect request.
						collectBean bean=gson.fromJson(response.toString(), collectBean.class);
						if(bean.status==0){
							Toast.makeText(GoodsOrderItem.this, "收藏成功了", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(GoodsOrderItem.this, bean.msg, Toast.LENGTH_SHORT).show();;
						}
					}
				}, null);
				mQueue.add(param);
			}else{
				// Cancelling sends the same parameters to the cancel URL.
				String url=GlobleConnectUrlUtil.cancelAttentionUrl+"?userId="+userId+"&goodsId="+id;
				StringRequest quxiao = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson= new Gson();
						// The cancel reply is parsed the same way, with status 0 meaning it
						// succeeded.
						collectBean bean=gson.fromJson(response.toString(), collectBean.class);
						if(bean.status==0){
							Toast.makeText(GoodsOrderItem.this, "你已取消收藏", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(GoodsOrderItem.this, bean.msg, Toast.LENGTH_SHORT).show();;
						}
					}
				}, null);
				mQueue.add(quxiao);
			}
		}
	}
}
