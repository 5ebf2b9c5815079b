/*
 * Lists the logged-in user's orders with status "待付款" in a pull-to-refresh list. onCreate builds
 * the request address from the user id stored in the "userInfo" preferences, and onCreateView then
 * depends on it. The list is fetched when the view is created and again on each pull refresh. Each
 * reply is parsed into OrderStatusRoot, and a new AdapterOrderAll is installed over its data.
 * Tapping a row opens MyOrderDetail with that order's fields passed as extras.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.home.CustomRefreshListView;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

public class AllOrderTab extends Fragment {
	private CustomRefreshListView listView;
	private TextView noData;
	private Context context;
	private RequestQueue mQueue;
	private AdapterOrderAll adapter;
	private OrderStatusRoot root;
	private List<OrderDataBean> bean;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mQueue = Volley.newRequestQueue(context);
		SharedPreferences shareP = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		if (shareP != null) {
			String idStr = shareP.getString("id", "");
			// For a stored id of 5, this gives orderStatusUrl + "?userId=5&status=待付款".
			url = GlobleConnectUrlUtil.orderStatusUrl + "?userId=" + idStr
					+ "&status=" + "待付款";
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.all_order_tab, null);
		listView = (CustomRefreshListView) views
				.findViewById(R.id.all_order_list);
		noData = (TextView) views.findViewById(R.id.nodata);
		// The empty view appears whenever the installed adapter has no rows, including before the
		// first reply arrives.
		listView.setEmptyView(noData);
		StringRequest param = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							Gson gson = new Gson();
							root = gson.fromJson(response,
									OrderStatusRoot.class);
							bean = root.data;
							// An empty or missing order list keeps the old adapter and shows the
							// no-data text.
							if (!ValidationUtils.isEmpty(bean)) {
								adapter = new AdapterOrderAll(context, bean);
								listView.setAdapter(adapter);
							} else {
								noData.setVisibility(View.VISIBLE);
							}
						}
					}
				}, null);
		mQueue.add(param);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions are offset by one from the order list: position p maps to order p
				// - 1, so position 0 is not an order.
				OrderDataBean aBean = bean.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("state", aBean.status);
				intent.putExtra("title", aBean.title);
				intent.putExtra("gameZone", aBean.gameName + "、" + aBean.server
						+ "、" + aBean.space);
				// The way and type are joined with a space; for example a way "W" and type "金币"
				// give "W 金币".
				intent.putExtra("saleStyle", aBean.way + " " + aBean.type);
				intent.putExtra("price", aBean.price);
				intent.putExtra("picture", aBean.picturePath);
				intent.putExtra("shopId", aBean.id);
				intent.putExtra("createTime", aBean.createTime);
				intent.putExtra("userId", aBean.sellerId);
				intent.putExtra("payTime", "");
				intent.putExtra("dealTime", "");
				intent.setClass(context, MyOrderDetail.class);
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new CustomRefreshListView.OnRefreshListener() {

			@Override
			public void onPullRefresh() {
				StringRequest param = new StringRequest(Request.Method.GET,
						url, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// The old list is cleared before the new one replaces it.
								if (response != null) {
									// The current list is emptied and the old adapter redrawn
									// first, so stale rows are gone even if the new reply is
									// empty.
									if (bean != null && adapter != null) {
										bean.clear();
										adapter.notifyDataSetChanged();
									}
									Gson gson = new Gson();
									root = gson.fromJson(response,
											OrderStatusRoot.class);
									bean = root.data;
									if (!ValidationUtils.isEmpty(bean)) {
										adapter = new AdapterOrderAll(context,
												bean);
										listView.setAdapter(adapter);
									} else {
										noData.setVisibility(View.VISIBLE);
									}
								}
							}

						}, null);
				mQueue.add(param);
				// Called as soon as the request is queued, so the refresh indicator ends before
				// the reply arrives.
				listView.completeRefresh();
			}

			@Override
			public void onLoadingMore() {
				// Loading more only ends the indicator; no further page is requested.
				listView.completeRefresh();
			}
		});
		return views;
	}
}
