/*
 * Shows the current user's orders with status 3 in a pull-to-refresh list and opens a detail
 * screen for a tapped order. onCreateView inflates the layout, wires the list in initViews and
 * starts the first request. Pulling down and pulling up both schedule the same full reload two
 * seconds later through mHandler. Each reply clears and refills the shared orders list that the
 * adapter reads, and onLoad stops the list's indicators. onDestroy drops any delayed reloads that
 * have not run yet.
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
import com.example.myorder.SendMessageData;
import com.example.myorder.adapter.NoReceiveOrdersAdapter;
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

//待收货的Fragment
public class OrderActiveFragment4 extends Fragment implements XListView.IXListViewListener {

	private View view;
	private LinearLayout llEmptyView;
	private XListView lvContent;
	private Handler mHandler;
	/**
	 * This one list instance is given to every adapter built here, so clearing or refilling it
	 * changes what the list shows once the adapter is notified or replaced.
	 */
	private List<OrderDataBean> orders = new ArrayList<>();// 从服务器获取的订单数据
	private SendMessageData sendMessages;// 卖家资料
	private NoReceiveOrdersAdapter adapter;// 待收货订单列表

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * the delayed reloads run on that thread.
	 */
	public OrderActiveFragment4() {
		super();
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item, null);
		initViews();
		 // If reading the user id or starting the request throws, the error is only printed and
		 // the view is still returned with no orders loaded.
		 try {
			getOrderData(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
		}

	private void getOrderData(String id) {
		// The query asks for this user's orders with status 3, which the detail mapping below
		// labels as awaiting receipt.
		String urls = GlobleConnectUrlUtil.getOrdersOfAll + "?"
				+ "userId=" + id+"&"+"status="+"3";
		RequestDataOfAllOrder.getBuyerOrder(urls, new RequestDataOfAllOrder.getOrderCallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The indicators are stopped before parsing, so they end even when the body cannot
				// be parsed.
				onLoad();
				Gson gson = null;
				RootData root;
				try {
					JSONObject json = new JSONObject(result);
					// Only a status of 0 in the JSON body counts as success; Gson then maps the
					// same string to RootData, and a null data array leaves the list empty.
					if (json.getInt("status") == 0) {// 获取订单数据成功
						gson = new Gson();				
						root = gson.fromJson(result, RootData.class);
						if (orders != null) {
							orders.clear();
						}
						if (root.data != null) {
							orders.addAll(root.data);
						}
						// On every success a new adapter is built over the refilled list and set
						// on the view, instead of notifying the old one.
						adapter = new NoReceiveOrdersAdapter(getActivity(), orders,OrderActiveFragment4.this);
						lvContent.setAdapter(adapter);
					} else {
						// Any other status empties the list and refreshes the existing adapter, or
						// creates one if none exists yet, so orders from an earlier reply are not
						// kept.
						onLoad();
						if (orders != null) {
							orders.clear();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new NoReceiveOrdersAdapter(getActivity(), orders,OrderActiveFragment4.this);
							lvContent.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String result) {
				// On failure, earlier orders are dropped the same way, and the reply text is shown
				// as a toast.
				onLoad();
				if (orders != null && orders.size() != 0) {
					orders.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new NoReceiveOrdersAdapter(getActivity(), orders,OrderActiveFragment4.this);
					lvContent.setAdapter(adapter);
				}
				MainFragent.showToast(getActivity(), result);
			}
		});
	}

	private void initViews() {
		lvContent = (XListView) view.findViewById(R.id.lv_content);
		lvContent.setPullLoadEnable(true);// 能够上拉
		lvContent.setXListViewListener(this);
		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		lvContent.setEmptyView(llEmptyView);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {// 查看详情
				// The position is taken one lower, so list position 1 reads orders index 0; this
				// relies on exactly one row sitting above the orders.
				OrderDataBean aBean = orders.get(position - 1);
				sendMessages = aBean.sendMSG;
				Intent intent = new Intent();
				String state = null;
				String style = "";
				if (sendMessages != null) {
					intent.putExtra("message", sendMessages);
				}
				// Each known status code maps to a label; any other code leaves state null in the
				// extras.
				if (aBean.status.equals("5")) {
					state = "已成交";
				} else if (aBean.status.equals("6")) {
					state = "交易关闭";
				} else if (aBean.status.equals("1")) {
					state = "待付款";
				} else if (aBean.status.equals("2")) {
					state = "待发货";
				} else if (aBean.status.equals("3")) {
					state = "待收货";
				} else if (aBean.status.equals("4")) {
					state = "已收货";
				} else if (aBean.status.equals("0")) {
					state = "竞拍中";
				}

				// An unknown way code leaves style empty, so saleStyle becomes a single space
				// followed by the type.
				if (aBean.way.equals("0")) {
					style = "定价";
				} else if (aBean.way.equals("1")) {
					style = "竞价";
				} else if (aBean.way.equals("2")) {
					style = "竞拍保证金";
				}
				intent.putExtra("state", state);
				intent.putExtra("title", aBean.title);
				intent.putExtra("gameZone", aBean.gameName + "、" + aBean.server
						+ "、" + aBean.space);
				intent.putExtra("saleStyle", style+" "+aBean.type);
				intent.putExtra("price", aBean.price);
				intent.putExtra("picture", aBean.picturePath);
				intent.putExtra("shopId", aBean.id);// 购买的具体记录id
				intent.putExtra("createTime", aBean.createTime);// 下订单时间
				intent.putExtra("userId", aBean.sellerId);// 卖家Id
				intent.putExtra("payTime", aBean.payTime);// 付款时间
				intent.putExtra("dealTime", aBean.dealTime);// 收货时间
				intent.putExtra("zhongcai", aBean.dealStatus);// 仲裁状态
				intent.setClass(getActivity(), MyOrderDetail.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * This public entry point reloads the same status-3 query; exceptions are printed, not thrown
	 * to the caller.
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
		// The reload waits 2 * 1000 = 2000 ms, and it replaces the whole list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					getRefreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2 * 1000);// 延时传达任务
	}

	@Override
	public void onLoadMore() {
		// Pulling up reruns the same full reload as pulling down, so no further page is fetched or
		// appended.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					getRefreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2 * 1000);// 延时传达任务
	}

	@Override
	public void onDestroy() {
		// 页面销毁时取消还没执行的延时刷新
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Ends both the pull-down and pull-up animations and stamps the list with the current time in
	 * month-day hour:minute:second form.
	 */
	private void onLoad() {
		lvContent.stopRefresh();
		lvContent.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);

		lvContent.setRefreshTime(str);
	}
}
