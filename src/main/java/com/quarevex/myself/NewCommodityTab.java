/*
 * Fragment tab that lists the user's rated orders. onCreateView inflates the layout; initData then
 * makes a Volley queue and reads the user id from the userInfo preferences. initView finds the
 * list and a placeholder layout, and setData sends a GET for rated orders with that id. The reply
 * is parsed into ListBean with Gson: null data shows the placeholder, otherwise the placeholder is
 * hidden and the entries are shown through MyCommitAdapter.
 */
package com.quarevex.myself;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.elsavio.activity.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价界面tab
 * 商品名
 * 评论内容
 * 评论等级
 */

public class NewCommodityTab extends Fragment {

	private ListView mListView;
	private	View view;

	/**
	 * 默认界面
	 */
	private RelativeLayout rl_defaults;
	private MyCommitAdapter mAdapter;
	private List<ListBean.DataBean> mListbeanList;
	private String userId;
	private RequestQueue mQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.person_pingjia_tab3, null);
		// Order matters. initData creates the queue and userId that loadRatedOrders uses, and
		// initView finds the views the response callback writes to.
		initData();
		initView();
		setData();
		
		return view;
	
	}

	private void setData() {
		loadRatedOrders();
	}

	private void initView() {
		// 得到ListView控件
		mListView= (ListView) view.findViewById(R.id.lv_my_accect);
		rl_defaults = (RelativeLayout) view.findViewById(R.id.rl_defaults);

	}

	// 获取已评价的订单列表
	private void loadRatedOrders() {
		// An absent id reads as "", giving ?userId= with no value.
		String pUrl = "?userId=" + userId;

		String url = GlobleConnectUrlUtil.getRatedOrders + pUrl;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("TAG",response);
						Gson gson = new Gson();
						ListBean fromJson = gson.fromJson(response,ListBean.class);

						// Only null triggers the placeholder; an empty data list hides it and
						// binds an adapter with no rows.
						if (fromJson.getData() == null) {
							// 显示默认界面
							rl_defaults.setVisibility(View.VISIBLE);

						} else {
							//开始进行数据操作
							rl_defaults.setVisibility(View.GONE);
							// Copies the parsed entries into a new list, so the adapter does not
							// hold the ListBean's own list.
							mListbeanList = new ArrayList<ListBean.DataBean>();
							mListbeanList.addAll(fromJson.getData());
							mAdapter = new MyCommitAdapter(getActivity(),mListbeanList);
							mListView.setAdapter(mAdapter);
						}
					}

				}, null);
		mQueue.add(stringRequest);
	}

	private void initData() {
		// Bound to the host activity's context; a new queue is made each time the view is created.
		mQueue = Volley.newRequestQueue(getActivity());
		// 获取用户id
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
		if (sharedPreferences != null) {
			userId = sharedPreferences.getString("id", "");
		}
	}
}
