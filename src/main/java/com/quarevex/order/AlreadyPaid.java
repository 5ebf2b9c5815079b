/*
 * Shows the signed-in user's orders with status "已付款" in a pull-to-refresh list. onCreate builds
 * the query URL from the user id saved in the "userInfo" preferences, and onCreateView fetches it
 * with Volley, parses the JSON with Gson into OrderStatusRoot and hands its data list to an
 * AlreadyAdapter. Fragment and adapter share that list, so clearing it on refresh empties the rows
 * until the reload answers. Tapping a row opens MyOrderDetail with the order's fields.
 */
package com.quarevex.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.home.CustomRefreshListView;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class AlreadyPaid extends Fragment {
	View view;
	private Context context;
	private TextView noData;
	private CustomRefreshListView listView;
	private List<OrderDataBean> bean;
	private AlreadyAdapter mAdapter;
	private RequestQueue mQueue;
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mQueue = Volley.newRequestQueue(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo",
				context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			// A missing id becomes an empty string, and the query is still sent with an empty
			// userId.
			String idStr = sharedPreferences.getString("id", "");
			url = GlobleConnectUrlUtil.orderStatusUrl + "?userId=" + idStr
					+ "&status=" + "已付款";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.already_paid, null);
		noData=(TextView) view.findViewById(R.id.nodata);
		listView=(CustomRefreshListView) view.findViewById(R.id.alredy_order_list);
		StringRequest param = new StringRequest(Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				OrderStatusRoot root = gson.fromJson(response,OrderStatusRoot.class);
				bean = new ArrayList<OrderDataBean>();
				bean = root.data;
				// An empty or missing data list shows the no-data label and sets no adapter,
				// leaving mAdapter null until a refresh succeeds.
				if (!ValidationUtils.isEmpty(bean)) {
					mAdapter=new AlreadyAdapter(context,bean);
					listView.setAdapter(mAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The clicked position is shifted down by one before indexing, so the
							// first list row never maps to an order; bean is read at click time,
							// so after a refresh this indexes the new list.
							OrderDataBean aBean=bean.get(position-1);
							Intent intent=new Intent();
							intent.putExtra("state",aBean.status);
							intent.putExtra("title",aBean.title);
							// Game name, server and space are joined with "、" into one extra, and
							// way and type with a space.
							intent.putExtra("gameZone",aBean.gameName+"、"+aBean.server+"、"+aBean.space);
							intent.putExtra("saleStyle",aBean.way+" "+aBean.type);
							intent.putExtra("price",aBean.price);
							intent.putExtra("picture",aBean.picturePath);
							intent.putExtra("shopId",aBean.id);
							intent.putExtra("createTime",aBean.createTime);
							intent.putExtra("userId",aBean.sellerId);
							intent.putExtra("payTime",aBean.payTime);
							intent.setClass(context,MyOrderDetail.class);
							startActivity(intent);
						}
					});
				}else {
					noData.setVisibility(View.VISIBLE);
				}
			}
		}, null);
		mQueue.add(param);
		listView.setOnRefreshListener(new CustomRefreshListView.OnRefreshListener() {
			@Override
			public void onPullRefresh() {
				// Clearing the list the adapter holds and notifying empties the rows at once; the
				// null checks skip this when no adapter was ever set.
				if (bean!=null && mAdapter!=null) {
					bean.clear();
					mAdapter.notifyDataSetChanged();
				}
				StringRequest param=new StringRequest(Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response!=null) {
							Gson gson = new Gson();
							OrderStatusRoot root = gson.fromJson(response,OrderStatusRoot.class);
							bean = new ArrayList<OrderDataBean>();
							bean = root.data;
							// Every non-null reload builds a new adapter, even for an empty
							// result, and never changes the no-data label.
							mAdapter=new AlreadyAdapter(context,bean);
							listView.setAdapter(mAdapter);
						}
					}
				}, null);
				mQueue.add(param);
				// The refresh indicator ends as soon as the request is queued, not when the reply
				// arrives.
				listView.completeRefresh();
			}
			@Override
			public void onLoadingMore() {
				// There is no paging; loading more only ends the indicator.
				listView.completeRefresh();
			}
	    });
		return view;
	}
}
