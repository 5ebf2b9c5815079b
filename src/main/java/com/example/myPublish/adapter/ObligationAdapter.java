/*
 * Lists OrderDataBean rows for PublishActiveFragment2 in a single item_of_order2 layout. It labels
 * way codes 0–2 and shows each order's first picture. Each row's button gets a MyClickListener,
 * which sends CancelOrdersUrl with dealStatus 终止交易 for that order through MyApplication's Volley
 * queue. A reply containing 成功 toasts success and calls fragment.reFresh() to reload; anything
 * else toasts failure.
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
import com.example.myPublish.fragment.PublishActiveFragment2;
import com.example.myorder.MyPublishing;
import com.example.myorder.OrderDataBean;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.x;

public class ObligationAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDataBean> contents;
	private PublishActiveFragment2 fragment;

	public ObligationAdapter(PublishActiveFragment2 fragment, Context context,
			List<OrderDataBean> contents) {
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
		// Only one layout is used and getItemViewType is not overridden, so any recycled view
		// already carries an item_of_order2 holder.
		ViewHolder holder;
		OrderDataBean order = contents.get(position);

		String title = order.title;
		String gameName = order.gameName;// 游戏
		String gameArea = order.space;// 游戏大区
		String gameServer = order.server;// 游戏服务器
		String type = order.type;
		String way = "";
		// order.way must be non-null; an unknown code leaves way empty and the type text ends in a
		// bare slash, as "<type>/".
		if (order.way.equals("0")) {
			way = "定价";
		} else if (order.way.equals("1")) {
			way = "竞价";
		} else if (order.way.equals("2")) {
			way = "竞拍保证金";
		}

		String price = order.price;
		String picturePath = null;
		// Only the first comma-separated picture is used, e.g. "a.jpg,b.jpg" gives
		// picturedownloadUrl + "a.jpg".
		if (order.picturePath != null) {
			picturePath = GlobleConnectUrlUtil.picturedownloadUrl
					+ order.picturePath.split(",")[0];
		}

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_of_order2, null);
			holder = new ViewHolder();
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
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ivGoods = (ImageView) convertView
					.findViewById(R.id.iv_goods_pic);
			holder.btCancel = (TextView) convertView.findViewById(R.id.btn_4);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The publisher name comes from the shared MyApplication.userInfo, so every row shows the
		// same name, or 未知 when it is null.
		if (MyApplication.userInfo.getNickname() != null) {
			holder.tvPublisher.setText("发布者：" + MyApplication.userInfo.getNickname());
		} else {
			holder.tvPublisher.setText("发布者：未知");
		}

		holder.tvTitle.setText(title);
		holder.tvGameArea.setText(gameName + "/" + gameArea + "/"
				+ gameServer);
		holder.tvOrderType.setText(type + "/" + way);
		holder.tvPrice.setText("合计：￥" + price);

		if (picturePath != null) {

			x.image().bind(holder.ivGoods, picturePath);
		} else {

			// Resets a recycled ImageView so it does not keep the previous order's picture.
			holder.ivGoods.setImageResource(R.drawable.defualt_pic_shop);
		}
		// A new listener per bind captures the current position for the cancel request.
		holder.btCancel.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The order id is read when the button is pressed, from the position captured at bind
			// time.
			String orderId = contents.get(position).id;
			try {
				// The Chinese dealStatus text is URL-encoded as UTF-8; the encoding name is
				// standard, so the catch below is not expected to run.
				String url = GlobleConnectUrlUtil.CancelOrdersUrl + "?orderId=" + orderId +
						"&dealStatus=" + URLEncoder.encode("终止交易", "UTF-8");
				StringRequest request = new StringRequest(url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// Success means the reply text contains 成功; only then is the list
								// reloaded through fragment.reFresh().
								if (response.contains("成功")) {
									MyPublishing.showToast(context, "操作成功！");
									fragment.reFresh();
								} else {
									MyPublishing.showToast(context, "操作失败！");
								}

							}
						}, null);

				MyApplication.getHttpQueues().add(request);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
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

	class ViewHolder {
		TextView tvPublisher;// 发布者昵称
		TextView tvStatus;// 商品状态
		TextView tvTitle;// 商品标题
		ImageView ivGoods;// 商品图片
		TextView tvGameArea;// 游戏区，服务器
		TextView tvOrderType;// 商品种类(种类/方式)
		TextView tvPrice;// 合计价格
		TextView tvDeadTime;
		TextView btCancel;// 取消订单
	}

}
