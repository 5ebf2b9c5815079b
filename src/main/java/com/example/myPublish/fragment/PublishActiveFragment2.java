/*
 * Lists the seller's orders requested with status=1 from the all-orders endpoint and opens an
 * order detail screen for a tapped row. It follows the same path as the goods lists: initViews
 * wires the XListView, getData sends the request, and the callback stops the indicators and
 * rewrites the shared contents list. Both pull gestures reload everything after two seconds.
 * Unlike those lists, it reads the reply's status field itself with JSONObject. The click handler
 * turns the order status and way codes into labels before passing many order fields to the detail
 * screen as intent extras.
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

import com.example.myPublish.adapter.ObligationAdapter;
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

public class PublishActiveFragment2 extends Fragment implements XListView.IXListViewListener{
	private XListView lvContent;
	private LinearLayout llEmptyView;
	private View view;
	/**
	 * Holds the orders that are shown and read by the click handler; it is cleared and refilled on
	 * each load.
	 */
	private List<OrderDataBean> contents = new ArrayList<OrderDataBean>();
	private ObligationAdapter adapter;
	private Handler mHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item, null);
		initViews();
		getData(MyApplication.userInfo.getId());
		return view;
	}
	private void getData(String id) {
		// status=1 filters the orders requested, though the click handler still maps codes 0
		// through 6 to labels.
		String url = GlobleConnectUrlUtil.getOrdersOfAll+"?sellerId="+id+"&status="+"1";
		try {
			RequestDataOfAllOrder.getBuyerOrder(url, new RequestDataOfAllOrder.getOrderCallBack() {
				
				@Override
				public void onSuccess(String data) {
					onLoad();
					try {
						// A reply that is not JSON or lacks an integer status throws here; the
						// catch below only prints it, so the list keeps its previous rows, while
						// onLoad has already stopped the indicators.
						JSONObject json = new JSONObject(data);
						int status = json.getInt("status");
						// Status 0 replaces the rows and binds a new adapter; any other status
						// empties the list and shows the empty view.
						if(status == 0) {
							MyPublishing.showToast(getActivity(), "获取数据成功！");
							Gson gson = new Gson();
							RootData aRootData = gson.fromJson(data,
									RootData.class);
							if( contents != null && contents.size() !=0){
								contents.clear();
							}
							if(aRootData.data != null){
								contents.addAll(aRootData.data);
							}
							// ObligationAdapter takes the fragment first and then the activity,
							// the reverse of the goods adapters' argument order.
							adapter = new ObligationAdapter(PublishActiveFragment2.this,getActivity(), contents);
							lvContent.setAdapter(adapter);
						}else {
							onLoad();
							if( contents != null && contents.size() !=0){
								contents.clear();
							}
							if(adapter != null) {
								adapter.notifyDataSetChanged();
							}else {
								adapter = new ObligationAdapter(PublishActiveFragment2.this,getActivity(), contents);
								lvContent.setAdapter(adapter);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(String data) {
					// Failure clears the rows here, unlike the auction list, so a failed load
					// shows the empty view; the callback's text becomes the toast.
					onLoad();
					if( contents != null && contents.size() !=0){
						contents.clear();
					}
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}else {
						adapter = new ObligationAdapter(PublishActiveFragment2.this,getActivity(), contents);
						lvContent.setAdapter(adapter);
					}
					MyPublishing.showToast(getActivity(), data);
				}
			});
		} catch (Exception e) {
			// Catches exceptions from building or starting the request.
			e.printStackTrace();
		}

	}	
	
	public void reFresh() {
		try {
			getData(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	private void initViews() {
		lvContent = (XListView) view.findViewById(R.id.lv_content);
		lvContent.setPullRefreshEnable(true);
		lvContent.setPullLoadEnable(true);
		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		lvContent.setEmptyView(llEmptyView);
		lvContent.setXListViewListener(this);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position minus one skips the header row.
				OrderDataBean aBean = contents.get(position - 1);
				Intent intent = new Intent();
				// Stays null if the status code is none of 0 through 6, and that null is passed on
				// as the state extra.
				String status = null;
				if(aBean.status.equals("5")) {
					status="已成交";
				}else if(aBean.status.equals("6")) {
					status="交易关闭";
				}else if(aBean.status.equals("1")) {
					status="待付款";
				}else if(aBean.status.equals("2")) {
					status="待发货";
				}else if(aBean.status.equals("3")) {
					status="待收货";
				}else if(aBean.status.equals("4")) {
					status="已收货";
				} else if (aBean.status.equals("0")) {
					status = "竞拍中";
				}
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
				// Joins game name, server and space with 、; for example, "G", "S1" and "Z" give
				// "G、S1、Z".
				intent.putExtra("gameZone", aBean.gameName+"、"+aBean.server+"、"+aBean.space);
				// Joins the way label and type with a space; for example, way "1" with type 账号
				// gives "竞价 账号".
				intent.putExtra("saleStyle", way+" "+aBean.type);
				intent.putExtra("price", aBean.price);
				intent.putExtra("picture", aBean.picturePath);
				intent.putExtra("shopId", aBean.id);
				intent.putExtra("createTime", aBean.createTime);
				// The seller id is passed under the key userId.
				intent.putExtra("userId", aBean.sellerId);
				intent.putExtra("payTime", aBean.payTime);
				intent.putExtra("dealTime", aBean.dealTime);
				// Buyer and role fields are sent as empty strings rather than left out.
				intent.putExtra("buyerPhone", "");
				intent.putExtra("buyerQQ", "");
				intent.putExtra("roleName", "");
				intent.putExtra("roleGrades", "");
				
				intent.setClass(getActivity(), MyPublishOrderDetail.class);
				startActivity(intent);
			}

		});
	}

	/**
	 * Stops both indicators and stamps the header time; it runs first in every callback and again
	 * in the non-zero-status branch.
	 */
	private void onLoad() {
		lvContent.stopRefresh();
		lvContent.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String timeText = formatter.format(curDate);
		lvContent.setRefreshTime(timeText);
	}

	@Override
	public void onRefresh() {
		// Both pull gestures post a full reload after two seconds; no page offset is sent.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					reFresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {
		// Same delayed full reload as onRefresh.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					reFresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, 2000);
		
	}
}
