/*
 * Shows orders with their cancellation and dispute state, and lets the user confirm a refund on
 * orders the buyer cancelled. getView maps the order's dealStatus and way codes to labels,
 * inflates one of two row layouts, fills it through a ViewHolder kept as the view's tag, and sets
 * a status label. getItemViewType and getViewTypeCount keep cancelled rows and other rows from
 * sharing recycled views. The refund button sends a cancel request with dealStatus 确认退款 on the
 * shared Volley queue. On a reply containing 成功 it reloads PublishActiveFragment4.
 */
package com.example.myPublish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.myPublish.fragment.PublishActiveFragment4;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.x;

public class ReceiveAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDataBean> contents;
	private PublishActiveFragment4 fragment;
	public ReceiveAdapter(PublishActiveFragment4 fragment, Context context, List<OrderDataBean> contents) {
		this.context = context;
		this.contents = contents;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There are two row layouts, matching the 0 and 1 returned by getItemViewType.
		return 2;
	}

	// A recycled view comes from a row of the same layout: item_of_order4_1 for buyer-cancelled
	// orders, item_of_order4 for all others.
	@Override
	public int getItemViewType(int position) {
		return contents.get(position).dealStatus.equals("0") ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderDataBean order  = contents.get(position);
		// dealStatus codes 0 to 5 map to labels. Any other code leaves the label empty, so none of
		// the status checks further down match and the row gets no status text. dealStatus and way
		// are read with equals on the field itself, so they must be non-null.
		String dealStatusStr = "";
		if(order.dealStatus.equals("0")){
			
			dealStatusStr = "买家取消订单";
		}else if(order.dealStatus.equals("1")){
			
			dealStatusStr = "卖家家取消订单";
		}else if(order.dealStatus.equals("2")){
			dealStatusStr = "申诉";
			
		}else if(order.dealStatus.equals("3")){
			
			dealStatusStr = "卖家下架商品";
		}else if(order.dealStatus.equals("4")){
			
			dealStatusStr = "申请售后";
		}else if(order.dealStatus.equals("5")){
			
			dealStatusStr = "仲裁";
		}
		if(order.status.equals("5")){
			
		}else if(order.status.equals("6")){
			
		}
		String orderTitle  = order.title;

		String gameName     = order.gameName;
		String gameSpace     = order.space;
		String server     = order.server;
		String type        = order.type;

		String way = "";

		// Trade modes are 0 fixed price, 1 bidding and 2 auction deposit. Any other code shows an
		// empty mode, so the type line ends in a bare "/".
		if(order.way.equals("0")){
			way = "定价";
		}else if(order.way.equals("1")){
			way = "竞价";
		}else if(order.way.equals("2")){
			way = "竞拍保证金";
		}
		String price        = order.price;
		String path = null;
		if(order.picturePath!= null){
			// Only the first of the comma-separated picture files is shown.
			path = GlobleConnectUrlUtil.picturedownloadUrl+order.picturePath.split(",")[0];
		}
		// The layout is chosen only when a view is first inflated; getItemViewType makes a recycled
		// view one of the same layout.
		if(convertView == null){
			if(dealStatusStr.equals("买家取消订单")&&order.appeal){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order4_1, null);
				holder = new ViewHolder();
				holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
				holder.tvGameArea = (TextView) convertView.findViewById(R.id.tv_game_area);
				holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
				holder.btBackMoney = (TextView) convertView.findViewById(R.id.btn_4);
			}
			if(dealStatusStr.equals("申述")){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order4_2, null);
				holder = new ViewHolder();
				holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
				holder.tvGameArea = (TextView) convertView.findViewById(R.id.tv_game_area);
				holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			}

			// This if/else settles the inflated layout. A buyer-cancelled order gets
			// item_of_order4_1, with the btn_4 refund button in the holder. Every other order gets
			// item_of_order4, whose holder leaves btBackMoney null.
			if(dealStatusStr.equals("买家取消订单")){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order4_1, null);
				holder = new ViewHolder();
				holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
				holder.tvGameArea = (TextView) convertView.findViewById(R.id.tv_game_area);
				holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
				holder.btBackMoney = (TextView) convertView.findViewById(R.id.btn_4);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order4, null);
				holder = new ViewHolder();
				holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
				holder.tvGameArea = (TextView) convertView.findViewById(R.id.tv_game_area);
				holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);

			}
			// The holder rides on the view, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The publisher is the logged-in user's nickname on every row, or 未知 when there is none.
		if(MyApplication.userInfo.getNickname()!=null){
			holder.tvPublisher.setText("发布者："+MyApplication.userInfo.getNickname());
		}else{
			holder.tvPublisher.setText("发布者：未知");
		}
		holder.tvTitle.setText(orderTitle);
		holder.tvGameArea.setText(gameName+"/"+gameSpace+"/"+server);
		// Shows the goods type and the trade-mode label, e.g. type + "/竞价" for way 1.
		holder.tvOrderType.setText(type+"/"+way);
		holder.tvPrice.setText("合计：￥"+price);
		if(path!=null){
			x.image().bind(holder.ivGoods, path);
		}else{
			holder.ivGoods.setImageResource(R.drawable.defualt_pic_shop);
		}
		// Status labels are applied in order and the last match wins. For example, a prolonged
		// order under appeal shows "问题申述中" rather than "延长3天收货". An order that matches none
		// shows no label, whatever the recycled row showed.
		holder.tvStatus.setText("");
		if(order.prolong){
			holder.tvStatus.setText("延长3天收货");
		}
		if(dealStatusStr.equals("申诉")){
			holder.tvStatus.setText("问题申述中");
		}
		if(dealStatusStr.equals("买家取消订单")){
			// Only buyer-cancelled rows touch btBackMoney. Their dealStatus is 0, so
			// getItemViewType gives 1. Any recycled view they get was therefore inflated from
			// item_of_order4_1, where the button was found.
			holder.btBackMoney.setOnClickListener(new MyClickListener(position));
			holder.tvStatus.setText("买家取消订单");
		}
		if(dealStatusStr.equals("仲裁")){
			holder.tvStatus.setText("仲裁中");
		}
		return convertView;

	}
	private ViewHolder holder;
	class ViewHolder{
		TextView tvPublisher;
		TextView tvStatus;
		ImageView ivGoods;
		TextView tvTitle;
		TextView tvGameArea,tvOrderType;
		TextView tvPrice;
		TextView btBackMoney;
	}
	class MyClickListener implements android.view.View.OnClickListener{
		private int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The order id is taken at click time from whatever is at this position in contents.
			String orderId = contents.get(position).id;

			try {
				// The Chinese label is URL-encoded as UTF-8 for the query string, while the order
				// id is appended as is. The result has the form
				// CancelOrdersUrl?orderId=<id>&dealStatus=<percent-encoded label>.
				String url  = GlobleConnectUrlUtil.CancelOrdersUrl+"?orderId="+orderId+"&dealStatus="+
						URLEncoder.encode("确认退款", "UTF-8");

				StringRequest request = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Success is judged by 成功 appearing anywhere in the reply body. On success
						// the fragment reloads, so the row reflects the new state.
						if(response.contains("成功")){
							MyPublishing.showToast(context, "操作成功！");
							fragment.reFresh();
						}else{
							MyPublishing.showToast(context, "操作失败！");
						}
					}
				}, null);

				MyApplication.getHttpQueues().add(request);

			} catch (UnsupportedEncodingException e) {
				// Every Java platform supports UTF-8, so this is not expected; if it did occur, no
				// request would be sent.
				e.printStackTrace();
			}
		}

	}
}
