/*
 * Shows all of the current user's orders as buyer in a pull-to-refresh XListView and opens a
 * detail screen for a tapped order. Every load fetches the whole list again by user id, whether it
 * comes from creation, pull-down, pull-up or an outside call to getRefreshData. It replaces the
 * contents of the shared orders list, then sets a new AllOrderAdapter or notifies the existing
 * one. A non-zero status or a failed request empties the list so the empty view appears. Tapping a
 * row turns its status and sale-mode codes into labels and passes them with the order fields to
 * MyOrderDetail.
 */
package com.example.myorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.myorder.MainFragent;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.myorder.RootData;
import com.example.myorder.adapter.AllOrderAdapter;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.order.MyOrderDetail;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderActiveFragment extends Fragment implements
		XListView.IXListViewListener {

	private View view;
	private LinearLayout llEmptyView;
	private XListView lvContent;
	/**
	 * Single list instance shared with the adapter; loads clear and refill it rather than
	 * replacing it, so the adapter keeps seeing the same object.
	 */
	private List<OrderDataBean> orders = new ArrayList<OrderDataBean>();
	private AllOrderAdapter adapter;
	/**
	 * Runs the delayed pull-refresh and load-more tasks on the main thread, since it is created in
	 * initViews from onCreateView.
	 */
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_item, null);

		initViews();
		// 获取数据
		try {
			// MyApplication.userInfo must already be set; any exception here is only printed,
			// leaving the list empty until a later refresh.
			getDataFromNet(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 获取数据
	 * 
	 */
	private void getDataFromNet(String userId) {
		String url = GlobleConnectUrlUtil.getOrdersOfAll + "?userId=" + userId;
		try {
			RequestDataOfAllOrder.getBuyerOrder(url,
					new RequestDataOfAllOrder.getOrderCallBack() {

						@Override
						public void onSuccess(String result) {
							//取消刷新
							onLoad();
							try {
								JSONObject jo = new JSONObject(result);
								int status = jo.getInt("status");
								// Status 0 means data came back: the body is parsed again into
								// RootData, and a null data field leaves the list empty instead of
								// throwing.
								if (status == 0) {
									MainFragent.showToast(getActivity(),
											"获取数据成功！");
									Gson gson = new Gson();
									RootData root = gson.fromJson(result,
											RootData.class);
									if (orders != null && orders.size() != 0) {
										orders.clear();
									}
									if (root.data != null) {//防止没有数据的时候出现空指针错误
										orders.addAll(root.data);
									}
									// Each successful load creates and sets a new adapter rather
									// than notifying the old one.
									adapter = new AllOrderAdapter(
											OrderActiveFragment.this, getActivity(), orders);
									lvContent.setAdapter(adapter);
								} else {
									// 无数据
									onLoad();
									if (orders != null && orders.size() != 0) {
										orders.clear();
									}

									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										adapter = new AllOrderAdapter(
												OrderActiveFragment.this, getActivity(),
												orders);
										lvContent.setAdapter(adapter);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String error) {
							// 无数据
							onLoad();
							if (orders != null && orders.size() != 0) {
								orders.clear();
							}

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new AllOrderAdapter(
										OrderActiveFragment.this, getActivity(),
										orders);
								lvContent.setAdapter(adapter);
							}
							MyPublishing.showToast(getActivity(), error);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		lvContent = (XListView) view.findViewById(R.id.lv_content);
		// Both pull-down and pull-up are enabled, and each calls back into onRefresh or onLoadMore
		// on this fragment.
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(this);
		lvContent.setPullRefreshEnable(true);

		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		// ll_dismiss is shown whenever the adapter reports no rows.
		lvContent.setEmptyView(llEmptyView);
		mHandler = new Handler();

		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// XListView places its pull-down header at position 0, so row i of orders arrives
				// here as position i + 1.
				OrderDataBean aBean = orders.get(position - 1);
				Intent intent = new Intent();// 存储需要展示在订单信息界面的消息
				// An unknown status code leaves state null.
				String status = null;
				if (aBean.status.equals("5")) {
					status = "已成交";
				} else if (aBean.status.equals("6")) {
					status = "交易关闭";
				} else if (aBean.status.equals("1")) {
					status = "待付款";
				} else if (aBean.status.equals("2")) {
					status = "待发货";
				} else if (aBean.status.equals("3")) {
					status = "待收货";
				} else if (aBean.status.equals("4")) {
					status = "已收货";
				} else if (aBean.status.equals("0")) {
					status = "竞拍中";
				}
				// An unknown way code leaves the label empty; way "0" with type T gives the sale
				// style "定价 T", an unknown one gives " T".
				String way = "";
				if (aBean.way.equals("0")) {
					//定价
					way = "定价";
				} else if (aBean.way.equals("1")) {
					//竞价
					way = "竞价";
				} else if (aBean.way.equals("2")) {
					//拍卖保证金
					way = "竞拍保证金";
				}
				intent.putExtra("state", status);
				intent.putExtra("title", aBean.title);
				// Zone parts are joined with "、" in the order game, server, area.
				intent.putExtra("gameZone", aBean.gameName + "、" + aBean.server
						+ "、" + aBean.space);
				intent.putExtra("saleStyle", way + " " + aBean.type);
				intent.putExtra("price", aBean.price);
				intent.putExtra("picture", aBean.picturePath);
				intent.putExtra("shopId", aBean.id);
				intent.putExtra("createTime", aBean.createTime);
				intent.putExtra("userId", aBean.sellerId);
				intent.putExtra("payTime", aBean.payTime);
				intent.putExtra("dealTime", aBean.dealTime);
				intent.setClass(getActivity(), MyOrderDetail.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 删除item
	 * 
	 * @param position
	 */
	public void deleteData(int position) {
		// Requires an adapter, which is set only once a load has returned.
		orders.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新数据
	 */
	public void getRefreshData() {
		try {
			// Called from other screens, such as NoSendGoodsAdapter after a cancel, to reload at
			// once without the pull delay.
			getDataFromNet(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The 2-second delay keeps the refresh header visible before the reload starts; onLoad
		// then stops it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					getDataFromNet(MyApplication.userInfo.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000); // 延时2秒
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		// Load-more does not page: it reloads the whole list, the same as a pull-down.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					getDataFromNet(MyApplication.userInfo.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000); // 延时2秒
	}

	@Override
	public void onDestroy() {
		// 页面销毁时取消还没执行的延时刷新
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 取消刷新
	 */
	private void onLoad() {
		lvContent.stopRefresh();
		lvContent.stopLoadMore();
		// Formats the current time as month-day hour:minute:second for the list's last-refresh
		// label.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		lvContent.setRefreshTime(str);
	}
}
