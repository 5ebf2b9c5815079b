/*
 * Lists the current user's orders fetched with status "2" in a pull-to-refresh XListView through
 * NoSendGoodsAdapter, and opens MyOrderDetail for a tapped row. The layout and list are set up in
 * initViews before the first fetch, so the callbacks find lvContent assigned. Pulling down and
 * pulling up both rerun the full request after two seconds and replace the list. Each callback
 * calls onLoad to stop the spinners and then refills or empties the shared orders list. onDestroy
 * drops delayed fetches that are still pending.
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
import com.example.myorder.OrderDataBean;
import com.example.myorder.RootData;
import com.example.myorder.adapter.NoSendGoodsAdapter;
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

public class OrderActiveFragment3 extends Fragment implements XListView.IXListViewListener {

	private XListView lvContent;
	private View view;
	private NoSendGoodsAdapter adapter;
	/**
	 * Created once and cleared or refilled in place; the adapters and the click handler share this
	 * instance.
	 */
	private List<OrderDataBean> orders = new ArrayList<OrderDataBean>();
	private LinearLayout llEmptyView;
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_item, null);
		initViews();
		// 获取下单数据
		try {
			// Any exception, including one from a missing userInfo, is printed, and the view is
			// returned without data.
			getOrderData(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Example: id "42" gives getOrdersOfAll + "?userId=42&status=2"; the id is not URL-encoded.
	 */
	private void getOrderData(String id) {
		// 获取请求url
		String url = GlobleConnectUrlUtil.getOrdersOfAll + "?userId=" + id
				+ "&status=" + "2";
		// 获取请求到的数据
		RequestDataOfAllOrder.getBuyerOrder(url, new RequestDataOfAllOrder.getOrderCallBack() {

			@Override
			public void onFailure(String errorMsg) {
				onLoad();
				// Emptying the list on failure keeps rows from a previous fetch off the screen.
				if (orders != null && orders.size() != 0) {
					orders.clear();
				}
				// Reuses the bound adapter, or binds a new one to the empty list if none exists
				// yet.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new NoSendGoodsAdapter(OrderActiveFragment3.this,orders,getActivity());
					lvContent.setAdapter(adapter);
				}
				// Shows a fixed failure text; the errorMsg passed to the callback is not
				// displayed.
				MainFragent.showToast(getActivity(), "获取数据失败！");
			}

			@Override
			public void onSuccess(String result) {
				onLoad();
				try {
					JSONObject object = new JSONObject(result);
					// A JSON status of 0 means success; other values empty the list without a
					// message.
					if (object.getInt("status") == 0) {
						MainFragent.showToast(getActivity(), "获取数据成功！");
						Gson gson = new Gson();
						// Gson parses the body into RootData; a null data field leaves orders
						// empty.
						RootData root = gson.fromJson(result, RootData.class);
						if (orders != null && orders.size() != 0) {
							orders.clear();
						}
						if (root.data != null) {
							orders.addAll(root.data);
						}
						// Each success binds a new adapter, which replaces any earlier one; this
						// adapter takes the fragment as its first argument.
						adapter = new NoSendGoodsAdapter(OrderActiveFragment3.this,orders,getActivity());
						lvContent.setAdapter(adapter);

					} else {
						onLoad();
						if (orders != null && orders.size() != 0) {
							orders.clear();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new NoSendGoodsAdapter(OrderActiveFragment3.this,orders,getActivity());
							lvContent.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					// Bodies that are not JSON, or that have no integer status, end here; the
					// spinners were already stopped.
					e.printStackTrace();
				}

			}
		});

	}

	private void initViews() {
		lvContent = (XListView) view.findViewById(R.id.lv_content);
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(this);
		// 实现无数据的情况要显示的，是在空的listview下面
		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		lvContent.setEmptyView(llEmptyView);

		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the XListView header, so the row's index in orders is position -
				// 1.
				OrderDataBean aBean = orders.get(position - 1);
				Intent intent = new Intent();
				String status = null;
				// Status "5" becomes 已成交, "1" becomes 待付款, and so on; an unlisted code leaves the
				// "state" extra null.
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
				// Empty by default, so an unknown way yields saleStyle " " + type; way "0" with
				// type "A" gives "定价 A".
				String way = "";
				if (aBean.way.equals("0")) {
					way = "定价";
				} else if (aBean.way.equals("1")) {
					way = "竞价";
				} else if (aBean.way.equals("2")) {
					way = "竞拍保证金";
				}
				intent.putExtra("state", status);
				intent.putExtra("title", aBean.title);
				// Joins game name, server and space with 、.
				intent.putExtra("gameZone", aBean.gameName + "、" + aBean.server
						+ "、" + aBean.space);
				intent.putExtra("saleStyle", way + " " + aBean.type);
				intent.putExtra("price", aBean.price);
				intent.putExtra("picture", aBean.picturePath);
				intent.putExtra("shopId", aBean.id);
				intent.putExtra("createTime", aBean.createTime);
				// The "userId" extra carries the seller's id.
				intent.putExtra("userId", aBean.sellerId);
				intent.putExtra("payTime", aBean.payTime);
				intent.putExtra("dealTime", aBean.dealTime);
				intent.setClass(getActivity(), MyOrderDetail.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Public wrapper that refetches for the logged-in user and only prints any exception.
	 */
	public void getRefreshData() {
		try {
			getOrderData(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Delays the refetch by 2000 ms on mHandler; onLoad in the callback ends the refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					getRefreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Loading more runs the same full request, so rows are replaced rather than appended.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					getRefreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000);
	}

	@Override
	public void onDestroy() {
		// 页面销毁时取消还没执行的延时刷新
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Stops both spinners and sets the refresh time, with no toast.
	 */
	private void onLoad() {
		lvContent.stopRefresh();
		lvContent.stopLoadMore();
		// 获取系统时间
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		lvContent.setRefreshTime(str);
	}

}
