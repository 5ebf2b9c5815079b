/*
 * Binds MyPublishGoodsBean rows into one of two layouts chosen by status: 出售中 rows use
 * item_of_order1, which has a deadline text and an explain button, and 流拍 rows use
 * item_of_order1_1. getView fills a ViewHolder, writes the publisher name from the shared
 * MyApplication.userInfo, then the title, game/area/server, bidder count, price and first picture.
 * It then attaches MyAuctioningClick listeners. Type 1 opens AuctionShopsDtails with the row's
 * ids, and type 0 opens BidProcess. getItemViewType keeps recycled views on the layout their
 * status needs.
 */
package com.example.myPublish.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.auction.me.AuctionShopsDtails;
import com.auction.me.BidProcess;
import com.example.myPublish.fragment.PublishActiveFragment1;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.galvodor.util.TimerTask;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class AuctionAdapter extends BaseAdapter {
	private Context context;
	private List<MyPublishGoodsBean> contents;
	/**
	 * Adapter-level scratch field, reassigned on every getView call; it only carries the current
	 * row's holder within that call.
	 */
	private ViewHolder holder;
	private PublishActiveFragment1 fragment;

	public AuctionAdapter(Context context, List<MyPublishGoodsBean> contents,
			PublishActiveFragment1 fragment) {
		this.context = context;
		this.contents = contents;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPublishGoodsBean content = contents.get(position);

		String status = content.getStatus();
		String title = content.getTitle();
		String gameName = content.getGame();
		String gameArea = content.getSpace();
		String gameServer = content.getServer();
		String count = content.getParticipants();

		String price = content.getPrice();
		// Parsed for every row, including 流拍 rows that never show it, so getDeadTime must hold a
		// decimal long string or Long.parseLong throws NumberFormatException.
		long deadTime = Long.parseLong(content.getDeadTime());
		String picPath = null;
		// Only the first entry of the comma-separated picture list is used: for "a.jpg,b.jpg" the
		// URL becomes picturedownloadUrl + "a.jpg".
		if (content.getPicturePath() != null) {
			picPath = GlobleConnectUrlUtil.picturedownloadUrl
					+ content.getPicturePath().split(",")[0];
		}

		// A holder is built only when a row is inflated. Recycled rows, of the same layout (see
		// getItemViewType), reuse the holder stored in their tag.
		if (convertView == null) {
			// The 出售中 branch also fills tvDeadTime and btExplain; the 流拍 branch leaves them null,
			// and the null checks further down rely on that.
			if (status.equals("出售中")) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_of_order1, null);
				holder = new ViewHolder();
				holder.tvDeadTime = (TextView) convertView
						.findViewById(R.id.tv_deadtime_auction);
				holder.tvPublisher = (TextView) convertView
						.findViewById(R.id.tv_publisher_auction);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status_auction);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_order_title_auction);
				holder.tvGameArea = (TextView) convertView
						.findViewById(R.id.tv_game_area_auction);
				holder.tvOrderType = (TextView) convertView
						.findViewById(R.id.tv_order_type_auction);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price_auction);
				holder.ivGoods = (ImageView) convertView
						.findViewById(R.id.iv_goods_pic_auction);
				holder.btExplain = (TextView) convertView
						.findViewById(R.id.btn_explain_auction);
				holder.btDetails = (TextView) convertView
						.findViewById(R.id.btn_4_auction);

				convertView.setTag(holder);
			} else if (status.equals("流拍")) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_of_order1_1, null);
				holder = new ViewHolder();
				holder.tvPublisher = (TextView) convertView
						.findViewById(R.id.tv_publisher_auction);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status_auction);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_order_title_auction);
				holder.tvGameArea = (TextView) convertView
						.findViewById(R.id.tv_game_area_auction);
				holder.tvOrderType = (TextView) convertView
						.findViewById(R.id.tv_order_type_auction);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price_auction);
				holder.ivGoods = (ImageView) convertView
						.findViewById(R.id.iv_goods_pic_auction);
				holder.btDetails = (TextView) convertView
						.findViewById(R.id.btn_4_auction);

				convertView.setTag(holder);
			}

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The publisher comes from the shared MyApplication.userInfo rather than the row bean, so
		// every row shows the same name, or 未知 when the nickname is null.
		if (MyApplication.userInfo.getNickname() != null) {
			holder.tvPublisher.setText("发布者：" + MyApplication.userInfo.getNickname());
		} else {
			holder.tvPublisher.setText("发布者：未知");

		}
		holder.tvTitle.setText(title);
		holder.tvGameArea.setText(gameName + "/" + gameArea + "/" + gameServer);
		holder.tvOrderType.setText("竞拍人数:" + count + "人");
		holder.tvPrice.setText("我的起拍价：￥" + price);
		// 流拍布局没有结束时间和备注按钮
		if (holder.tvDeadTime != null) {
			holder.tvDeadTime.setText("竞拍结束时间：" + TimerTask.timeFormat(deadTime));
		}
		if (picPath != null) {
			// xUtils loads the picture into the view; the else branch resets a recycled ImageView
			// so it does not keep the previous row's picture.
			x.image().bind(holder.ivGoods, picPath);
		} else {
			holder.ivGoods.setImageResource(R.drawable.defualt_pic_shop);
		}
		// A new listener is made on every bind so it captures this row's position; 1 means open
		// details.
		holder.btDetails.setOnClickListener(new MyAuctioningClick(position, 1));
		if (holder.btExplain != null) {
			holder.btExplain.setOnClickListener(new MyAuctioningClick(position, 0));
		}

		return convertView;
	}

	/**
	 * Caches a row's views so findViewById runs only when a row is inflated; tvDeadTime and
	 * btExplain stay null for the 流拍 layout.
	 */
	class ViewHolder {
		TextView tvPublisher;// 发布者昵称
		TextView tvStatus;// 商品状态
		TextView tvTitle;// 商品标题
		ImageView ivGoods;// 商品图片
		TextView tvGameArea;// 游戏区、服务器
		TextView tvOrderType;// 商品种类(种类/方式)
		TextView tvPrice;// 销售价格
		TextView tvDeadTime;// 竞拍结束时间
		TextView btExplain;// 备注按钮
		TextView btDetails;// 详情按钮
	}

	/**
	 * type picks the action: 0 starts BidProcess with no extras, 1 starts AuctionShopsDtails with
	 * the row's userId, goodsId and type in a Bundle.
	 */
	class MyAuctioningClick implements View.OnClickListener {
		private int position, type;

		public MyAuctioningClick(int position, int type) {
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case 0:
				Intent intent = new Intent(context, BidProcess.class);
				context.startActivity(intent);
				break;
			case 1:
				// The bean is looked up at click time by the position captured when the row was
				// bound.
				String userId = contents.get(position).getUserId();
				String goodsId = contents.get(position).getId();
				Intent in = new Intent(context, AuctionShopsDtails.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				bundle.putString("goodsId", goodsId);
				bundle.putString("type", contents.get(position).getType());

				in.putExtras(bundle);
				context.startActivity(in);
				break;
			}

		}
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which are 0 and 1.
		return 2;
	}

	// A recycled view comes from a row of the same layout (出售中 or 流拍).
	@Override
	public int getItemViewType(int position) {
		return contents.get(position).getStatus().equals("出售中") ? 0 : 1;
	}

}
