/*
 * Binds orders waiting for a review to list rows and calls the owning fragment's onRefresh when an
 * assess or after-sale broadcast arrives. getView maps the deal status and way codes to labels,
 * fills a reused or inflated row, and requests the seller nickname. A callback writes that
 * nickname only while the row's publisher tag still points at the same order. Each row has an
 * after-sale button, hidden while the order is already in after-sale, and a review button; both
 * open another screen with the order id. The receiver registered in the constructor must be
 * released through unregisterRefresh.
 */
package com.example.myorder.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myorder.OrderDataBean;
import com.example.myorder.UserRoot;
import com.example.myorder.fragment.OrderActiveFragment5;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.myorder.util.RequestDataOfAllOrder.CallBack;
import com.example.virtualaccount.AssessActivity;
import com.example.virtualaccount.R;
import com.quarevex.order.IssueComplaint;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

/**
 * 待评价 适配器
 */
public class NoAssessOrdersAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference; counts, rows and click handlers all index into it.
	 */
	private List<OrderDataBean> orders;
	private Context context;
	/**
	 * Holder bound most recently; it is overwritten on each getView, which is why the callback
	 * works on a local copy.
	 */
	private ViewHolder viewHolder;
	private OrderActiveFragment5 fragment;
	/**
	 * The same receiver instance must be passed to unregisterReceiver, so it is kept here for
	 * unregisterRefresh.
	 */
	private MyRefresh refresh;

	/**
	 * Adapter for orders waiting for review. The constructor registers a receiver on the given
	 * context for "ASSESS" and "AFTERSALE". Each new adapter registers its own receiver, and it
	 * stays registered until unregisterRefresh is called: OrderActiveFragment5 calls it when it
	 * replaces the adapter and when it is destroyed.
	 */
	public NoAssessOrdersAdapter(Context context, List<OrderDataBean> orders,
			OrderActiveFragment5 fragment) {
		this.context = context;
		this.orders = orders;
		this.fragment = fragment;
		
		//注册广播
		refresh = new MyRefresh();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ASSESS");
		filter.addAction("AFTERSALE");
		context.registerReceiver(refresh, filter);
	}

	/**
	 * 注销构造时注册的广播
	 */
	public void unregisterRefresh() {
		// Call at most once per adapter: Android throws IllegalArgumentException when the receiver
		// is not registered on this context.
		context.unregisterReceiver(refresh);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderDataBean order  = orders.get(position);
		// Logs the whole order on every bind, including each time a row scrolls back into view.
		Log.i("TAG", "待评价：\n"+order.toString());
		final String sellerId = order.sellerId;
		final String title = order.title;
		final String gameName = order.gameName;
		final String gameArea = order.space;
		final String gameService = order.server;
		final String type = order.type;
		final String dealStatus;
		// dealStatus and way must be non-null, since equals is called on them directly. Codes 0 to
		// 5 each get a label, and any other code becomes the empty string, which later counts as
		// not in after-sale.
		if (order.dealStatus.equals("0")) {
			dealStatus = "买家取消订单";
		}else if (order.dealStatus.equals("1")) {
			dealStatus = "卖家家取消订单";
		}else if (order.dealStatus.equals("2")) {
			dealStatus = "申诉";
		}else if (order.dealStatus.equals("3")) {
			dealStatus = "卖家下架商品";
		}else if (order.dealStatus.equals("4")) {
			dealStatus = "申请售后";
		}else if (order.dealStatus.equals("5")) {
			dealStatus = "仲裁";
		}else {
			dealStatus = "";
		}
		String way ="";
		if (order.way.equals("0")) {
			way = "定价";
		}else if (order.way.equals("1")) {
			way = "竞价";
		}else if (order.way.equals("2")) {
			way = "竞拍保证金";
		}
		
		String price = order.price;
		String dealTime = order.dealTime;
		// The first path of the comma-separated list is appended to the download base URL; a null
		// path leaves null, so the default picture is shown.
		String picturePath = null;
		if (order.picturePath!=null) {
			picturePath = GlobleConnectUrlUtil.picturedownloadUrl
					+ order.picturePath.split(",")[0];
		}
		
			// Every row uses the same layout, so any non-null recycled view already carries a
			// holder and is reused as is.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView =  LayoutInflater.from(context).inflate(R.layout.item_of_order_assess, null);
				viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
				viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
				viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_game_area); 
				viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_order_type);
				viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
				
				viewHolder.btnAfterTrad = (TextView) convertView.findViewById(R.id.btn_2);
				viewHolder.btnAssess2 = (TextView) convertView.findViewById(R.id.btn_1);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Local copy for the callback, because the viewHolder field changes with the next
			// bind; the tag set below is compared by reference.
			final ViewHolder rowHolder = viewHolder;
			rowHolder.tvPublisher.setTag(order);
			try {
				
				// The publisher nickname arrives through the callback after getView returns, and is
				// not written if the row has been reused for another order by then. On failure the
				// row shows the unknown-publisher text.
				RequestDataOfAllOrder.getSellerInfo(sellerId, new CallBack() {
					
					@Override
					public void onSuccess(UserRoot rootBean) {
						if (rowHolder.tvPublisher.getTag() == order) {
							rowHolder.tvPublisher.setText("发布者："+rootBean.data.nickname);
						}
					}
					
					@Override
					public void onFailure(String error) {
						if (rowHolder.tvPublisher.getTag() == order) {
							rowHolder.tvPublisher.setText("发布者：未知");
						}
					}

					@Override
					public void onDeleteSuccess(String result) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.tvTitle.setText(title);
			viewHolder.tvArea.setText(gameName+"/"+gameArea+"/"+gameService);
			viewHolder.tvType.setText(type+"/"+way);
			
			// The price is shown as received, without formatting; a null price prints as the text
			// null.
			viewHolder.tvPrice.setText("总计：￥"+price);
			if(picturePath!=null){
				x.image().bind(viewHolder.ivPicture, picturePath);
			}else{
				viewHolder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
			}
			// This compares against the label given to code "4", so the two strings must change
			// together. Only this branch hides the after-sale button; any other order gets the
			// empty status and the button back, as a recycled row may have neither.
			if (dealStatus.equals("申请售后")) {
				viewHolder.tvStatus.setText("申请售后中");
				viewHolder.btnAfterTrad.setVisibility(View.GONE);
			} else {
				viewHolder.tvStatus.setText("");
				viewHolder.btnAfterTrad.setVisibility(View.VISIBLE);
			}
			
			// Listeners are rebuilt on each bind with the row's position: type 0 starts an
			// after-sale request, type 1 opens the review screen.
			viewHolder.btnAfterTrad.setOnClickListener(new ReceivedGoodsListener(position, 0));
			viewHolder.btnAssess2.setOnClickListener(new ReceivedGoodsListener(position, 1));
		return convertView;
	}

	

	class ReceivedGoodsListener implements OnClickListener {

		private int type,position;
		public ReceivedGoodsListener(int position,int type){
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case 0:
				// The position is read at click time, so it indexes whatever the list holds then.
				// IssueComplaint gets the after-sale label as its type plus the order id.
				String afterSaleOrderId = orders.get(position).id;
				Intent issue = new Intent(context, IssueComplaint.class);
				issue.putExtra("type", "申请售后");
				issue.putExtra("orderId", afterSaleOrderId);
				context.startActivity(issue);
				break;

			case 1:
				String assessOrderId = orders.get(position).id;
				// The review screen receives only the order id.
				Intent assess = new Intent(context, AssessActivity.class);
				assess.putExtra("orderId", assessOrderId);
				context.startActivity(assess);
				break;

			default:
				break;
			}
		}
	}
	
	
	
	class TradSuccessListener implements OnClickListener {

		private int type,position;
		public TradSuccessListener(int position,int type){
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			default:
				break;
			}
		}
	}

	class ViewHolder {
		TextView tvPublisher, tvStatus, tvTitle, tvArea, tvPrice,tvType,
				btnAfterTrad,btnAssess1, btnDeleteOrder, btnAssess2;
		ImageView ivPicture;
	}
	
	
	/**
	 * Registered without a handler, so onReceive runs on the main thread and fragment.onRefresh
	 * may touch views directly.
	 */
	class MyRefresh extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to these two actions; either one calls the
			// fragment's onRefresh.
			if (intent.getAction().equals("ASSESS")||intent.getAction().equals("AFTERSALE")) {
				fragment.onRefresh();
			}
			
		}
		
	}
}
