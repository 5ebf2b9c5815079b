/*
 * Lists the goods the current user has published. onCreate reads the user id from the userInfo
 * preferences, sends one Volley GET to the goods endpoint with a userId query, and on reply parses
 * the JSON into GoodsRoot with Gson. A status of 0 binds root.data to the ListView through a
 * GameDetailsAdapter; any other status shows a not-found toast and leaves the list empty.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.quarevex.home.GameDetailsAdapter;
import com.quarevex.home.GoodsDataBean;
import com.quarevex.home.GoodsRoot;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

/**
 * 已发布商品列表
 * */
public class MyPublish extends Activity{
	private RequestQueue		mQueue;
	private String				url;
	private ListView			listView;
	private GoodsRoot 		  root;
	private GameDetailsAdapter adapter;
	private List<GoodsDataBean> data;
	private String				idStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		SharedPreferences   sharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		if (sharedPreferences!=null) {
			idStr = sharedPreferences.getString("id", "");
		}
		setContentView(R.layout.my_published);
		// An absent id reads as "", so the query becomes ?userId= with no value.
		url=GlobleConnectUrlUtil.getByGoodsUrl+"?userId="+idStr;
		mQueue=Volley.newRequestQueue(this);
		listView=(ListView) findViewById(R.id.mypublish_list);
		StringRequest getRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson=new Gson();
				root=gson.fromJson(response, GoodsRoot.class);
				// Only status 0 counts as success; the list is filled at most once per screen,
				// since the request is sent only from onCreate.
				if(root.status==0){
				data=root.data;
				adapter=new GameDetailsAdapter(MyPublish.this, data);
				listView.setAdapter(adapter);
				}else{
					Toast.makeText(MyPublish.this, "\u672a\u627e\u5230\u76f8\u5173\u5546\u54c1", 3).show();
				}
			}
		}, null);
		mQueue.add(getRequest);
	}
}
