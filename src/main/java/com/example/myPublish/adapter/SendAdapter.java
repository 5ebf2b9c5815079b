/*
 * Shows orders to be shipped, and gives each row two actions: cancelling the order, and opening
 * SendGoodsActivity to ship it. The constructor registers a receiver for the SENDGOODS broadcast
 * that reloads PublishActiveFragment3. unregisterDataSetObserver removes that receiver when the
 * list lets go of the adapter. getView maps the order's way code into the shared way field before
 * creating the two MyClickListeners, which copy that label, so the mapping must run first. The
 * cancel action sends a request with dealStatus 终止交易 and reloads the fragment on a reply
 * containing 成功.
 */
package com.example.myPublish.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.myPublish.fragment.PublishActiveFragment3;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.myorder.SendGoodsActivity;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.x;

public class SendAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDataBean> contents;
	private PublishActiveFragment3 fragment;
	private MyBroadcast broadcast;
	public SendAdapter(PublishActiveFragment3 fragment, Context context, List<OrderDataBean> contents) {
		this.context = context;
		this.contents = contents;
		this.fragment = fragment;
		broadcast = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SENDGOODS");
		// The receiver is registered on the constructor's context, which the field keeps so that
		// unregisterDataSetObserver removes it from the same one.
		context.registerReceiver(broadcast, filter);
	}

	// Every load sets a new adapter on the list, which then lets go of this one: so does its
	// receiver, or each broadcast would reload once per adapter ever built.
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		context.unregisterReceiver(broadcast);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderDataBean order  = contents.get(position);
		String title  = order.title;

		String gameName     = order.gameName;
		String gameSpace     = order.space;
		String server     = order.server;
		String type        = order.type;
		// way is a field, not a local, and it is reset on each bind so a row with an unknown code
		// does not inherit the previous row's label. For way "1" it becomes 竞价, which the
		// listeners made below carry into the send screen.
		way = "";

		if(order.way.equals("0")){
			way = "定价";
		}else if(order.way.equals("1")){
			way = "竞价";
		}else if(order.way.equals("2")){
			way = "竞拍保证金";
		}
		final String price        = order.price;
		String path = null;
		if(order.picturePath!= null){
			path = GlobleConnectUrlUtil.picturedownloadUrl+order.picturePath.split(",")[0];
		}
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order3, null);
			holder = new ViewHolder();
			holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
			holder.tvGameArea = (TextView) convertView.findViewById(R.id.tv_game_area);
			holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			holder.btCancel = (TextView) convertView.findViewById(R.id.btn_cancel);
			holder.btSend = (TextView) convertView.findViewById(R.id.btn_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		if(MyApplication.userInfo.getNickname()!=null){
			holder.tvPublisher.setText("发布者："+MyApplication.userInfo.getNickname());
		}else{
			holder.tvPublisher.setText("发布者：未知");
		}
		holder.tvTitle.setText(title);
		holder.tvGameArea.setText(gameName+"/"+gameSpace+"/"+server);
		holder.tvOrderType.setText(type+"/"+way);
		holder.tvPrice.setText("合计：￥"+price);
		if(path!=null){
			x.image().bind(holder.ivGoods, path);
		}else{
			holder.ivGoods.setImageResource(R.drawable.defualt_pic_shop);
		}
		// New listeners on each bind tie both buttons to this row's position: type 0 cancels, and
		// type 1 opens the send screen.
		holder.btCancel.setOnClickListener(new MyClickListener(position, 0));
		holder.btSend.setOnClickListener(new MyClickListener(position, 1));

		return convertView;
	}
	/**
	 * Holds the holder of the row bound last; it is only meaningful inside getView.
	 */
	private ViewHolder holder;
	private String way;
	class MyBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any SENDGOODS broadcast reloads the list, whichever order it concerns.
			fragment.reFresh();
		}

	}
	class ViewHolder{
		TextView tvPublisher;
		TextView tvStatus;
		ImageView ivGoods;
		TextView tvTitle;
		TextView tvGameArea,tvOrderType;
		TextView tvPrice;
		TextView btCancel,btSend;
	}
	class MyClickListener implements android.view.View.OnClickListener{
		private int position;
		private int type;
		// trade mode of this row, taken when the row is bound
		private String way;
		public MyClickListener(int position,int type){
			this.position = position;
			this.type     = type;
			// Copying the field here keeps the label fixed even after later binds overwrite
			// SendAdapter.this.way.
			this.way      = SendAdapter.this.way;
		}
		@Override
		public void onClick(View v) {
			switch (type) {
			case 0://取消订单
				String orderId = contents.get(position).id;
				try {
					// This uses the same cancel endpoint as the refund action, with the UTF-8
					// encoded label 终止交易 as dealStatus. The order id is appended unencoded.
					String url = GlobleConnectUrlUtil.CancelOrdersUrl+"?orderId="+orderId+"&dealStatus="+URLEncoder.encode("终止交易", "UTF-8");
					StringRequest request = new StringRequest(url,new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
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
					e.printStackTrace();
				}
				break;
			case 1://发货
				String orderid = contents.get(position).id;
				// The send screen gets the order and goods ids, the trade mode as its display
				// label rather than its code, and the goods type. All of these except way are read
				// from contents at click time.
				Intent intent = new Intent(context,SendGoodsActivity.class);
				intent.putExtra("orderId", orderid);
				intent.putExtra("goodsId", contents.get(position).goodsId);
				intent.putExtra("way", way);
				intent.putExtra("type", contents.get(position).type);
				context.startActivity(intent);
				break;

			default:
				break;
			}
		}

	}
}
