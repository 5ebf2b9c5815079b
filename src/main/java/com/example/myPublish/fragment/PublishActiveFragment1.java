/*
 * Lists the signed-in seller's goods, requested with participation=1, and opens the auction detail
 * screen for a tapped row. The flow matches the fixed-price list: initViews wires the XListView,
 * getDatas sends the request, and the callback stops the indicators through onLoad and rewrites
 * the shared contents list. Both pull gestures reload everything after a two-second delay. Every
 * row opens AuctionShopsDtails, whatever its type or way.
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
import android.widget.Toast;

import com.auction.me.AuctionShopsDtails;
import com.example.myPublish.adapter.AuctionAdapter;
import com.example.myPublish.adapter.MyPublishGoodsBean;
import com.example.myPublish.adapter.MyPulishGoodsRootBean;
import com.example.myPublish.adapter.PublisherDealOrder;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.ParseUtils;
import com.example.virtualaccount.util.CustomToast;
import com.google.gson.Gson;
import com.llc.xlistview.XListView;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishActiveFragment1 extends Fragment implements XListView.IXListViewListener {
	private XListView lvContent;
	private LinearLayout llEmptyView;
	private View view;
	/**
	 * Shared by AuctionAdapter and the click listener; rows are read from it by list position
	 * minus one.
	 */
	private List<MyPublishGoodsBean> contents = new ArrayList<MyPublishGoodsBean>();
	private AuctionAdapter adapter;
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item, null);
		initViews();
		// Unlike the fixed-price list, the first load is guarded, so an exception while starting
		// the request is printed and the view is still returned.
		try {
			getDatas(MyApplication.userInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

	// 竞拍中的订单信息
	private void getDatas(String id) {
		// participation=1 is the only difference from the fixed-price list's request.
		String url = GlobleConnectUrlUtil.GetSellerGoodsUrl + "?sellerId=" + id
				+ "&participation=1";
		PublisherDealOrder.getPublishingOrder(url, new PublisherDealOrder.GetDataCallBack() {

			@Override
			public void onSuccess(String data) {
				onLoad();
				// Same success test as the other list: only a reply whose status is 0 is parsed as
				// goods data.
				if (ParseUtils.accepted(data)) {
					CustomToast.showToast(getActivity(), "获取数据成功！", Toast.LENGTH_SHORT);
					onLoad();
					Gson gson = new Gson();
					MyPulishGoodsRootBean aMyPublishGoodsRootBean = gson.fromJson(data, MyPulishGoodsRootBean.class);
					if (contents != null && contents.size() != 0) {
						contents.clear();
					}
					if(aMyPublishGoodsRootBean.data != null){
						contents.addAll(aMyPublishGoodsRootBean.data);
					}
					// A new AuctionAdapter replaces any earlier one on each accepted reply.
					adapter = new AuctionAdapter(getActivity(), contents, PublishActiveFragment1.this);
					lvContent.setAdapter(adapter);
				}else{
					// A rejected reply empties the list so that only the empty view remains; an
					// existing adapter is just notified.
					onLoad();
					if (contents != null && contents.size() != 0) {
						contents.clear();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						adapter = new AuctionAdapter(getActivity(), contents, PublishActiveFragment1.this);
						lvContent.setAdapter(adapter);
					}
					
				}
				
			}

			@Override
			public void onFailure(String data) {
				// Unlike the success path, failure leaves contents and the adapter untouched, so
				// the last loaded rows stay visible, and it shows a fixed message instead of the
				// callback text.
				onLoad();
				CustomToast.showToast(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT);
			}
		});

	}

	/**
	 * Private, and called only by the two pull callbacks; it swallows exceptions the same way as
	 * the first load.
	 */
	private void reFresh() {
		try {
			getDatas(MyApplication.userInfo.getId());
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The index is shifted by one for the header row; the three values travel in a
				// Bundle under the same keys the fixed-price list passes as separate extras.
				String userId = contents.get(position-1).getUserId();
				String goodsId = contents.get(position-1).getId();
				String type = contents.get(position-1).getType();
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

	/**
	 * Stops both indicators and stamps the header with the current month, day and time; it is
	 * called at the start of every callback.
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
		// Pull-down waits two seconds and then reloads through reFresh.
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
		// Pull-up performs the identical full reload, with no paging.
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
