/*
 * Shows OrderDataBean rows for PublishActiveFragment5, turning numeric codes into Chinese labels:
 * dealStatus 0–5 and way 0–2. Status 4 and 5 rows use item_of_order5 and all others use
 * item_of_order5_1. Each row's single button gets a MyClickListener. With dealStatus 4 it confirms
 * a refund through CancelOrdersUrl; otherwise it deletes the order through DeleteOrderBySeller.
 * Both queue a Volley StringRequest on MyApplication's queue. A reply containing 成功 toasts success
 * and calls fragment.reFresh(); any other reply toasts failure.
 */
package com.example.myPublish.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.myPublish.fragment.PublishActiveFragment5;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.CustomToast;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.x;

public class MoreAdapter extends BaseAdapter {

	private Context context;
	private List<OrderDataBean> contents;
	/**
	 * Scratch field reassigned on every getView call; it holds only the current row's holder.
	 */
	private ViewHolder holder;
	private PublishActiveFragment5 fragment;


	public MoreAdapter(PublishActiveFragment5 fragment, Context context, List<OrderDataBean> contents) {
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
		OrderDataBean order = contents.get(position);


		// Starts empty, so a code outside 0–5 gets no label; order.dealStatus and order.way must
		// be non-null because equals is called on them directly.
		String dealStatus= "";
		String status = order.status;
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
		}

		String title = order.title;
		String gameName = order.gameName;
		String gameArea = order.space;
		String gameServer = order.server;

		String type = order.type;
		// Maps the sale-way code for tvOrderType: way "1" gives "<type>/竞价", and an unknown code
		// leaves "<type>/" with nothing after the slash.
		String way = "";
		if (order.way.equals("0")) {
			way = "定价";
		}else if (order.way.equals("1")) {
			way = "竞价";
		}else if (order.way.equals("2")) {
			way = "竞拍保证金";
		}

		String price = order.price;
		String picturePath = null;
		// Only the first comma-separated picture is shown: "a.jpg,b.jpg" becomes
		// picturedownloadUrl + "a.jpg".
		if (order.picturePath != null) {
			picturePath = GlobleConnectUrlUtil.picturedownloadUrl
					+ order.picturePath.split(",")[0];
		}

		Log.i("TAG", status);
		if (convertView == null) {

			if (status.equals("5") || status.equals("4")) {//已完成,待打款的布局

				// Both layouts fill the same ViewHolder fields from the same ids, so only the
				// layout resource differs between the branches.
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_of_order5, null);

				holder.tvPublisher = (TextView) convertView
						.findViewById(R.id.tv_publisher);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_order_title);
				holder.tvGameArea = (TextView) convertView
						.findViewById(R.id.tv_game_area);
				holder.tvOrderType = (TextView) convertView
						.findViewById(R.id.tv_order_type);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.ivGoods = (ImageView) convertView
						.findViewById(R.id.iv_goods_pic);
				holder.btExplain = (TextView) convertView.findViewById(R.id.btn_4);
				convertView.setTag(holder);
			} else {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_of_order5_1, null);

				holder.tvPublisher = (TextView) convertView
						.findViewById(R.id.tv_publisher);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_order_title);
				holder.tvGameArea = (TextView) convertView
						.findViewById(R.id.tv_game_area);
				holder.tvOrderType = (TextView) convertView
						.findViewById(R.id.tv_order_type);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.ivGoods = (ImageView) convertView
						.findViewById(R.id.iv_goods_pic);
				holder.btExplain = (TextView) convertView.findViewById(R.id.btn_4);
				convertView.setTag(holder);
			}

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (MyApplication.userInfo.getNickname() != null) {
			holder.tvPublisher.setText("发布者：" + MyApplication.userInfo.getNickname());
		} else {
			holder.tvPublisher.setText("发布者：未知");
		}
		// Only codes 4 and 5 write a status text here; a recycled row keeps none of another's.
		holder.tvStatus.setText("");
		if (status != null && status.equals("4")) {
			holder.tvStatus.setText("等待打款");
		}
		if (status != null && status.equals("5")) {
			holder.tvStatus.setText("已成交");
		}
		holder.tvTitle.setText(title);
		holder.tvGameArea.setText(gameName + "/" + gameArea + "/"
				+ gameServer);
		holder.tvOrderType.setText(type + "/" + way);
		holder.tvPrice.setText("合计：￥" + price);
		// The else branch sets the default picture so a recycled row does not keep another order's
		// image.
		if (picturePath != null) {

			x.image().bind(holder.ivGoods, picturePath);
		} else {

			holder.ivGoods.setImageResource(R.drawable.defualt_pic_shop);
		}
		// Runs after the status text is written, so an after-sale order (dealStatus 4) replaces
		// 等待打款 or 已成交 with 买家申请售后 and its button reads 确认退款; every other row reads 删除订单.
		if (dealStatus.equals("申请售后")) {
			holder.tvStatus.setText("买家申请售后");
			holder.btExplain.setText("确认退款");

		} else {
			holder.btExplain.setText("删除订单");
		}
		// A new listener per bind captures this row's position; the action it takes is decided at
		// click time.
		holder.btExplain.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Tests the raw code 4, the same case that labelled the button 确认退款, so the request
			// sent matches the button text.
			if (contents.get(position).dealStatus.equals("4")) {
				String orderId = contents.get(position).id;
				try {
					// The dealStatus value is Chinese text, so it is URL-encoded as UTF-8; orderId
					// is appended as is.
					String url = GlobleConnectUrlUtil.CancelOrdersUrl + "?orderId=" + orderId +
							"&dealStatus=" + URLEncoder.encode("确认退款", "UTF-8");
					StringRequest request = new StringRequest(url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Success is judged by the reply text containing 成功 anywhere, not by a
							// status field.
							if (response.contains("成功")) {
								MyPublishing.showToast(context, "操作成功！");
								fragment.reFresh();
							} else {
								MyPublishing.showToast(context, "操作失败！");
							}

						}
					}, null);

					// Volley delivers onResponse on the main thread, so the toast and
					// fragment.reFresh() may touch views there.
					MyApplication.getHttpQueues().add(request);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {

				String orderId = contents.get(position).id;
				// The seller delete sends the order id together with the logged-in user's id from
				// MyApplication.userInfo.
				String url = GlobleConnectUrlUtil.DeleteOrderBySeller + "?orderId=" + orderId +
						"&userId=" + MyApplication.userInfo.getId();
				StringRequest request = new StringRequest(url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								if (response.contains("成功")) {
									CustomToast.showToast(context, "操作成功！", Toast.LENGTH_SHORT);
									fragment.reFresh();
								} else {
									CustomToast.showToast(context, "操作失败！", Toast.LENGTH_SHORT);
								}

							}
						}, null);

				MyApplication.getHttpQueues().add(request);
			}


		}

	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an order when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values returned by getItemViewType, 0 and 1.
		return 2;
	}

	// A recycled view comes from a row of the same layout: item_of_order5 for status 4 and 5,
	// item_of_order5_1 for all others.
	@Override
	public int getItemViewType(int position) {
		String status = contents.get(position).status;
		return status.equals("5") || status.equals("4") ? 0 : 1;
	}

	/**
	 * Every field is filled for both layouts, btExplain included, so getView needs no null checks.
	 */
	class ViewHolder {
		TextView tvPublisher;// 发布者昵称
		TextView tvStatus;// 商品状态
		TextView tvTitle;// 商品标题
		ImageView ivGoods;// 商品图片
		TextView tvGameArea;// 游戏区/服务器
		TextView tvOrderType;// 商品种类(种类/方式)
		TextView tvPrice;// 销售价格
		TextView btExplain;// 说明按钮
	}

}
