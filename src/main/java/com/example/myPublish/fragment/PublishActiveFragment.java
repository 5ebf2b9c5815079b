/*
 * Shows the signed-in seller's goods, requested with participation=0, in a pull-to-refresh list
 * and opens an order or auction screen for a tapped row. onCreateView inflates the layout and
 * wires the list in initViews, then starts the request. The request's callback stops the list
 * indicators through onLoad, rewrites the shared contents list and then binds a new adapter or
 * refreshes the existing one. Pulling down or up waits two seconds on mHandler and then reloads
 * the whole list through reFresh. initViews must run before any request, because the callbacks use
 * lvContent.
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

import com.auction.me.AuctionShopsDtails;
import com.example.myPublish.adapter.MyPublishGoodsBean;
import com.example.myPublish.adapter.MyPulishGoodsRootBean;
import com.example.myPublish.adapter.PublishAdapter;
import com.example.myPublish.adapter.PublisherDealOrder;
import com.example.myorder.MyPublishing;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.ParseUtils;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.GameCurrencyOrder;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishActiveFragment extends Fragment implements XListView.IXListViewListener {
	private XListView lvContent;
	private LinearLayout llEmptyView;
	private View view;
	/**
	 * Shared by the adapters and the click listener, which reads rows from it by list position; it
	 * is cleared and refilled in place so the list object handed to each adapter stays the same.
	 */
	private List<MyPublishGoodsBean> contents = new ArrayList<MyPublishGoodsBean>();
	private PublishAdapter adapter;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the pull callbacks post
	 * their delayed reloads to it.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The supplied inflater and container are not used; the layout is inflated without a
		// parent.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_item, null);
		initViews();
		// Needs MyApplication.userInfo to be set; unlike reFresh, this call has no try block, so
		// an exception here propagates out of onCreateView.
		initData(MyApplication.userInfo.getId());
		return view;
	}

	private void initData(String id) {
		// participation=0 selects this list; PublishActiveFragment1 sends participation=1 to the
		// same endpoint.
		String url = GlobleConnectUrlUtil.GetSellerGoodsUrl + "?sellerId=" + id
				+ "&participation=0";
			PublisherDealOrder.getPublishingOrder(url,
				new PublisherDealOrder.GetDataCallBack() {

					@Override
					public void onSuccess(String data) {
						// Stops the pull-down and pull-up indicators first so they end whichever
						// branch runs.
						onLoad();
						// Only a reply whose status is 0 is parsed as goods. Any other reply, or
						// text that is not JSON, empties the list so that the empty view shows.
						if (ParseUtils.accepted(data)) {
							MyPublishing.showToast(getActivity(), "获取数据成功！");
							onLoad();
							Gson gson = new Gson();
							MyPulishGoodsRootBean aMyPublishGoodsRootBean = gson
									.fromJson(data,
											MyPulishGoodsRootBean.class);
							if (contents != null && contents.size() != 0) {
								contents.clear();
							}
							if(aMyPublishGoodsRootBean.data != null){
								contents.addAll(aMyPublishGoodsRootBean.data);
							}
							// A new adapter is built and bound on every accepted reply, even when
							// one already exists.
							adapter = new PublishAdapter(getActivity(),
									contents, PublishActiveFragment.this);
							lvContent.setAdapter(adapter);
						}else{
							onLoad();
							if (contents != null && contents.size() != 0) {
								contents.clear();
							}
							// An existing adapter only needs a notify to show the now-empty list,
							// which lets the empty view appear.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}else {
								adapter = new PublishAdapter(getActivity(),
										contents, PublishActiveFragment.this);
								lvContent.setAdapter(adapter);
							}
						}

					}

					@Override
					public void onFailure(String data) {
						// Failure keeps the previous contents, so the last good result stays on
						// screen; an adapter is created only if none exists yet, and the
						// callback's text is shown as a toast.
						onLoad();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}else {
							adapter = new PublishAdapter(getActivity(),
									contents, PublishActiveFragment.this);
							lvContent.setAdapter(adapter);
						}
						MyPublishing.showToast(getActivity(), data);
					}
				});
	}

	/**
	 * Any exception thrown while starting the request, for example because MyApplication.userInfo
	 * is null, is printed and swallowed.
	 */
	public void reFresh() {
		try {
			initData(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		lvContent = (XListView) view.findViewById(R.id.lv_content);
		lvContent.setPullRefreshEnable(true);
		// Load-more is enabled, but onLoadMore reloads the whole list instead of fetching another
		// page.
		lvContent.setPullLoadEnable(true);
		llEmptyView = (LinearLayout) view.findViewById(R.id.ll_dismiss);
		// The empty view shows whenever the adapter has no rows, which is how a rejected reply
		// appears.
		lvContent.setEmptyView(llEmptyView);
		lvContent.setXListViewListener(this);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				MyPublishGoodsBean myPublicGoodsBean=contents.get(position - 1);
				String type=myPublicGoodsBean.getType();
				// Maps the way code to a label: "0" is fixed price, "1" is bidding and "2" is
				// auction deposit; any other code leaves way empty, so no screen opens.
				String way="";
				if(myPublicGoodsBean.getWay().equals("0")) {
					way="定价";
				}else if(myPublicGoodsBean.getWay().equals("1")) {
					way="竞价";
				}else if(myPublicGoodsBean.getWay().equals("2")) {
					way="竞拍保证金";
				}
				// Dispatch depends on both type and way; for example, 游戏币 with way "0" opens
				// GameCurrencyOrder, 账号 or 装备 with "0" opens AccountOrderItem, and 账号 or 装备 with
				// "1" opens AuctionShopsDtails, while any other pair, such as way "2", does
				// nothing.
				if(type.equals("游戏币") && way.equals("定价")) {
					Intent in = new Intent().setClass(getActivity(),
							GameCurrencyOrder.class);
					in.putExtra("userId", myPublicGoodsBean.getUserId());
					in.putExtra("goodsId", myPublicGoodsBean.getId());
					startActivity(in);
				}else if((type.equals("账号")&&way.equals("定价"))||(type.equals("装备")&&way.equals("定价"))) {
					Intent fix = new Intent().setClass(getActivity(),
							AccountOrderItem.class);
					fix.putExtra("userId", myPublicGoodsBean.getUserId());
					fix.putExtra("goodsId", myPublicGoodsBean.getId());
					fix.putExtra("type", type);
					startActivity(fix);
				}else if(way.equals("竞价")&&type.equals("装备")) {
					Intent auction=new Intent().setClass(getActivity(), AuctionShopsDtails.class);
					auction.putExtra("userId", myPublicGoodsBean.getUserId());
					auction.putExtra("goodsId", myPublicGoodsBean.getId());
					auction.putExtra("type", type);
					startActivity(auction);
				}else if(way.equals("竞价")&&type.equals("账号")){
					Intent intent=new Intent(getActivity(), AuctionShopsDtails.class);
					intent.putExtra("userId", myPublicGoodsBean.getUserId());
					intent.putExtra("goodsId", myPublicGoodsBean.getId());
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}

		});
	}

	private void onLoad() {
		lvContent.stopRefresh();
		lvContent.stopLoadMore();
		// Stamps the refresh header with the current month, day and time of day, with no year.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String timeText = formatter.format(curDate);
		lvContent.setRefreshTime(timeText);
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before reloading; each pull posts its own reload, so repeated pulls inside
		// the delay start several requests.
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
		// Load-more does the same full reload as pull-to-refresh, so contents is cleared and
		// refilled, not appended to.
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
