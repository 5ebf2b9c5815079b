/*
 * Lists auction goods for the current user from the BuyerOrderOfAuction endpoint in a
 * pull-to-refresh XListView, and opens AuctionShopsDtails for a tapped row. The list is set up in
 * initViews before the first fetch, so the callbacks find lvContent assigned. Pulling down and
 * pulling up both rerun the same full request after two seconds and replace the rows rather than
 * adding to them. The callbacks stop the list's spinners through onLoad, then refill or empty the
 * shared contents list.
 */
package com.example.myorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.auction.me.AuctionShopsDtails;
import com.example.myPublish.adapter.MyPublishGoodsBean;
import com.example.myPublish.adapter.MyPulishGoodsRootBean;
import com.example.myorder.MainFragent;
import com.example.myorder.MyPublishing;
import com.example.myorder.adapter.AuctionOrderAdapter;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderActiveFragment2 extends Fragment implements XListView.IXListViewListener {

	private XListView lvContent;
	private View view;
	private AuctionOrderAdapter adapter;
	/**
	 * Cleared and refilled in place, never reassigned; the click handler indexes into it.
	 */
	private List<MyPublishGoodsBean> contents = new ArrayList<MyPublishGoodsBean>();
	private LinearLayout llEmptyView;
	private Handler mHandler = new Handler();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item, null);
		initViews();
		// 获取下单数据
		try {
			// A missing userInfo or any other thrown exception is only printed, and the view is
			// returned without data.
			getOrderData(MyApplication.userInfo.getId());		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
		
	}
	
	//联网取竞拍订单数据，供下拉刷新和上拉加载使用
	private void getOrderData(String id) {
		// No status parameter is sent. Example: id "42" gives BuyerOrderOfAuction + "?userId=42".
		String url = GlobleConnectUrlUtil.BuyerOrderOfAuction + "?userId=" + id;
		
		RequestDataOfAllOrder.getBuyerOrder(url, new RequestDataOfAllOrder.getOrderCallBack() {
			
			@Override
			public void onSuccess(String result) {
				onLoad();
				try {
					JSONObject object = new JSONObject(result);
					// Here a JSON status of 1 marks success, unlike the order fragments, which
					// test for 0; any other value empties the list without a message.
					if(object.getInt("status") == 1) {
						MainFragent.showToast(getActivity(), "获取数据成功！");
						Gson gson = new Gson();
						// The body is parsed again with Gson; a null data field leaves contents
						// empty.
						MyPulishGoodsRootBean resultBean = gson.fromJson(result, MyPulishGoodsRootBean.class);
						if(contents != null && contents.size()!=0)
							contents.clear();
						if(resultBean.data != null)
							contents.addAll(resultBean.data);
						Log.i("TAG", "size(：" + contents.size());
						// A new adapter is bound on every success.
						adapter = new AuctionOrderAdapter(getActivity(), contents, OrderActiveFragment2.this);
						lvContent.setAdapter(adapter);
					} else {
						onLoad();
						if(contents != null && contents.size()!=0)
							contents.clear();
						// Reuses the bound adapter, or binds one to the empty list when none
						// exists yet after a reply that is not a success.
						if (adapter!=null){
							adapter.notifyDataSetChanged();
						}else{
							adapter = new AuctionOrderAdapter(getActivity(), contents, OrderActiveFragment2.this);
							lvContent.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					// Bodies that are not JSON, or that have no integer status, end here; onLoad
					// has already stopped the spinners.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String errorMsg) {
				onLoad();
				if(contents != null && contents.size()!=0)
					contents.clear();
				if (adapter!=null){
					adapter.notifyDataSetChanged();
				}else{
					adapter = new AuctionOrderAdapter(getActivity(), contents, OrderActiveFragment2.this);
					lvContent.setAdapter(adapter);
				}
				// Shows the callback's message through MyPublishing's toast helper.
				MyPublishing.showToast(getActivity(), errorMsg);
				
			}
		});
	}
	
	/**
	 * Reruns the fetch for the logged-in user and only prints failures such as a missing userInfo;
	 * the delayed runnables call it.
	 */
	private void getRefreshData() {
		try {
			getOrderData(MyApplication.userInfo.getId());		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//将listview和empty-data绑定
	private void initViews() {
		lvContent = (XListView) view.findViewById(R.id.lv_content);
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(this);
		//注意：实现无数据的情况要显示的，是在空的listview下面
		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		lvContent.setEmptyView(llEmptyView);
		//点击单个列表项发生的事件
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position - 1 skips the XListView header at position 0; the same row is read
				// three times to collect the user id, goods id and type.
				String userId = contents.get(position - 1).getUserId();
				String goodsId = contents.get(position - 1).getId();
				String type = contents.get(position - 1).getType();
				// The ids and the type are passed in a Bundle under "userId", "goodsId" and
				// "type".
				Intent intent = new Intent(getActivity(), AuctionShopsDtails.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				bundle.putString("goodsId", goodsId);
				bundle.putString("type", type);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});


	}

	@Override
	public void onRefresh() {
		// Refetches after 2000 ms through mHandler; onLoad in the callback ends the animation.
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
		// Loading more repeats the full fetch, so it reloads the list rather than paging.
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
	 * Unlike OrderActiveFragment1, this shows no toast; it only stops both spinners and sets the
	 * time.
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
