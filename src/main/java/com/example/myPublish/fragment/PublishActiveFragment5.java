/*
 * Shows the current user's orders as a seller in a pull-to-refresh list. The list is fetched by
 * seller id when the view is created and again on every pull gesture. getData sends the request,
 * and its callback either fills the shared contents list and sets a new MoreAdapter, or empties
 * the list and redraws the existing adapter; onLoad ends the pull animations in each callback
 * path. Tapping a row turns its status and way codes into labels and opens MyPublishOrderDetail
 * with the row's fields as extras.
 */
package com.example.myPublish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.myPublish.adapter.MoreAdapter;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.myorder.RootData;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.quarevex.order.MyPublishOrderDetail;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PublishActiveFragment5 extends Fragment implements XListView.IXListViewListener {
	private XListView lvContent;
	private LinearLayout llEmptyView;
	/**
	 * Written only by the request callback, which clears and refills it, and read by the row click
	 * handler by position; it is never reassigned.
	 */
	private List<OrderDataBean> contents = new ArrayList<OrderDataBean>();
	private MoreAdapter adapter;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment, where the delayed reloads then run.
	 */
	private Handler mHandler = new Handler();
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews reads this field, so it must be assigned first; getData in turn needs the
		// lvContent that initViews sets.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_item, null);

		initViews();
		getData(MyApplication.userInfo.getId());
		return view;
	}

	private void getData(String id) {
		// The id is appended unencoded as the sellerId query parameter.
		String url = GlobleConnectUrlUtil.SearchOthersOrder + "?" + "sellerId="
				+ id;
		try {

			RequestDataOfAllOrder.getBuyerOrder(url,
					new RequestDataOfAllOrder.getOrderCallBack() {
						@Override
						public void onSuccess(String response) {
							onLoad();
							try {
								// Only a top-level status of 0 fills the list; any other status
								// empties it, and an exception while parsing is printed and leaves
								// the list as it was.
								if (new JSONObject(response).getInt("status") == 0) {
									MyPublishing.showToast(
											PublishActiveFragment5.this
													.getActivity(), "获取数据成功！");
									// 获取json数据
									Gson gson = new Gson();
									RootData root = gson.fromJson(response,
											RootData.class);
									if (contents != null
											&& contents.size() != 0)
										contents.clear();
									// 解析数据
									if (root.data != null)
										contents.addAll(root.data);

									// A new adapter is built and set on every successful load
									// instead of reusing the old one.
									adapter = new MoreAdapter(
											PublishActiveFragment5.this,
											PublishActiveFragment5.this
													.getActivity(), contents);
									lvContent.setAdapter(adapter);
								} else {
									onLoad();

									// 清空原有数据
									if (contents != null
											&& contents.size() != 0)
										contents.clear();
									// No adapter exists yet if no load has succeeded, so one is
									// created here over the emptied list.
									if (adapter != null)
										adapter.notifyDataSetChanged();
									else {
										adapter = new MoreAdapter(
												PublishActiveFragment5.this,
												PublishActiveFragment5.this
														.getActivity(),
												contents);
										lvContent.setAdapter(adapter);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String error) {
							onLoad();
							// 清空原有数据
							if (contents != null && contents.size() != 0)
								contents.clear();

							if (adapter != null)
								adapter.notifyDataSetChanged();
							else {
								adapter = new MoreAdapter(
										PublishActiveFragment5.this,
										PublishActiveFragment5.this
												.getActivity(), contents);
								lvContent.setAdapter(adapter);
							}
							MyPublishing.showToast(
									PublishActiveFragment5.this.getActivity(),
									error);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新加载数据
	 */
	public void reFresh() {
		try {
			getData(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {

		lvContent = (XListView) view.findViewById(R.id.lv_content);
		// Both pull gestures end in onRefresh or onLoadMore, and both reload the whole list.
		lvContent.setPullLoadEnable(true);
		lvContent.setPullRefreshEnable(true);
		// 无数据时显示的信息
		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		lvContent.setEmptyView(llEmptyView);

		lvContent.setXListViewListener(this);
		// 点击item
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted down by one, so the row at position 1 reads contents index
				// 0.
				OrderDataBean aBean = contents.get(position - 1);
				Intent intent = new Intent();
				// Codes 0 to 6 map to labels; any other code leaves status null.
				String status = null;
				if (aBean.status.equals("5"))
					status = "已成交";
				else if (aBean.status.equals("6"))
					status = "交易关闭";
				else if (aBean.status.equals("1"))
					status = "待付款";
				else if (aBean.status.equals("2"))
					status = "待发货";
				else if (aBean.status.equals("3"))
					status = "待收货";
				else if (aBean.status.equals("4"))
					status = "已收货";
				else if (aBean.status.equals("0"))
					status = "竞拍中";

				// An unmatched way code leaves an empty string, so saleStyle becomes a leading
				// space plus the type, e.g. way "9" and type "X" give " X".
				String way = "";
				if (aBean.way.equals("0"))
					way = "定价";
				else if (aBean.way.equals("1"))
					way = "竞价";
				else if (aBean.way.equals("2"))
					way = "竞拍保证金";

				intent.putExtra("state", status);
				intent.putExtra("title", aBean.title);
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
				intent.putExtra("buyerPhone", aBean.buyerPhone);
				intent.putExtra("buyerQQ", aBean.buyerQQ);

				intent.putExtra("roleName", aBean.roleName);
				intent.putExtra("roleGrades", aBean.roleGrades);
				intent.setClass(getActivity(), MyPublishOrderDetail.class);
				startActivity(intent);
			}
		});
	}

	// 刷新

	@Override
	public void onRefresh() {

		// The reload runs 2000 ms later on mHandler; the pull indicator stays visible until onLoad
		// stops it in the response callback.
		mHandler.postDelayed(new Runnable() {

			public void run() {
				try {
					reFresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000);

	}

	// 加载更多

	@Override
	public void onLoadMore() {
		// Load-more reloads the full list after the same delay, so it replaces rows rather than
		// appending.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					reFresh();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 2000);
	}

	/**
	 * Stops both indicators whichever gesture started the request, then stamps the header with the
	 * current local time as month-day and 24-hour time.
	 */
	private void onLoad() {
		lvContent.stopRefresh();
		lvContent.stopLoadMore();

		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String timeText = formatter.format(curDate);
		lvContent.setRefreshTime(timeText);
	}
}
