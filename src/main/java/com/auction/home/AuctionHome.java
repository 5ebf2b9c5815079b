/*
 * The auction home page: it fills a grid of suggested goods and a list of popular goods from two
 * server requests. onCreate stores the activity and creates a Volley queue. Each onCreateView
 * queues both GETs, and each response is parsed into GoodsRoot and handed to its own adapter. Both
 * callbacks write the shared `goodsRoot` and `dataList`, so after both arrive those fields hold
 * whichever response came last. Tapping a list item opens AuctionShopsDtails with that item's
 * user, goods id and type.
 */
package com.auction.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.auction.me.AuctionShopsDtails;
import com.auction.me.LikeAuctionAdapter;
import com.auction.me.TodayAuctionAdatper;
import com.example.virtualaccount.R;
import com.quarevex.home.GoodsDataBean;
import com.quarevex.home.GoodsRoot;
import com.google.gson.Gson;

import java.util.List;
import com.velteTo.util.GlobleConnectUrlUtil;

public class AuctionHome extends Fragment {
	
	private ListView todayList;
	private GridView gridView;			//首页猜你喜欢子界面
	private RequestQueue mQueue;		//JSON网络请求队列
	
	private LikeAuctionAdapter likeAdapter;	//猜你喜欢界面的数据适配器
	/**
	 * Source of the grid's goods.
	 */
	private String url = GlobleConnectUrlUtil.URLHead + "/goods/getRandomGoods";
	/**
	 * Overwritten by both responses; each adapter receives the list current when its own response
	 * is handled.
	 */
	private GoodsRoot goodsRoot;			//Json的根目录
	private List<GoodsDataBean>dataList;	//商品数据集合
	private Context context;
	
	/**
	 * Source of the popular list, which is also the only list with a click handler here.
	 */
	private String todayUrl = GlobleConnectUrlUtil.URLHead + "/goods/getGoodsOrderByClick";
	private TodayAuctionAdatper todayAdapter;
	
	private ImageView add;	//增加按钮
	private ImageView minus;	//减少按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Created once per fragment instance and reused each time the view is rebuilt.
		mQueue = Volley.newRequestQueue(context);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.auctionhome, container, false);
		
		//找到首页中“猜你喜欢”的子界面
		gridView = (GridView) view.findViewById(R.id.gameView);
		todayList = (ListView) view.findViewById(R.id.today_hot);
		
		//猜你喜欢界面的网络加载和适配器的加载
		StringRequest likeRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// An empty body leaves the grid without an adapter; otherwise Gson maps the JSON
				// onto GoodsRoot.
				if(!response.equals("")){
					Gson gson = new Gson();
					goodsRoot = gson.fromJson(response, GoodsRoot.class);
					 dataList = goodsRoot.data;
					
					 likeAdapter = new LikeAuctionAdapter(context, dataList);
					 gridView.setAdapter(likeAdapter);
				}
			}
		}, null );
		// Requests are queued in onCreateView, so every rebuild of the view fetches both lists
		// again.
		mQueue.add(likeRequest);
		
		//首页“热销”子界面
		StringRequest today = new StringRequest(Request.Method.GET, todayUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// As with the grid, an empty body leaves the list without an adapter.
				if(!response.equals("")){
					Gson gson = new Gson();
					goodsRoot = gson.fromJson(response, GoodsRoot.class);
					 dataList = goodsRoot.data;
					
					 todayAdapter = new TodayAuctionAdatper(context, dataList);
					 todayList.setAdapter(todayAdapter);
					 
				}
			}
		}, null );
		mQueue.add(today);
		
		//热销列表的点击监听事件
		todayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast requires the adapter to return GoodsDataBean items.
				GoodsDataBean bean = (GoodsDataBean) parent.getItemAtPosition(position);
				Intent in = new Intent();
				in.setClass(context, AuctionShopsDtails.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the three values under the keys userId, goodsId and
				// type.
				bundle.putString("userId", bean.userId);
				bundle.putString("goodsId", bean.id);
				bundle.putString("type", bean.type);
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		
		return view;
	}

	
}
