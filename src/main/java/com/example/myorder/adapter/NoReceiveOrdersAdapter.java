/*
 * Binds orders awaiting receipt to list rows and wires four row buttons to cancel, complaint,
 * delayed receipt and confirm-receipt actions. getView maps the way code to a label and recycles
 * rows through ViewHolder. It also starts a seller-name lookup that writes only while the row
 * still shows that order, and it derives the status text and button visibility from prolong,
 * appeal and dealStatus. Network actions go through RequestDataOfNoPay and BuyerDealOrderUtils;
 * cancel and confirm-receipt also refresh a fragment held in MainFragent.fragments. The complaint
 * action only opens IssueComplaint.
 */
package com.example.myorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myorder.MainFragent;
import com.example.myorder.OrderDataBean;
import com.example.myorder.UserRoot;
import com.example.myorder.fragment.OrderActiveFragment;
import com.example.myorder.fragment.OrderActiveFragment4;
import com.example.myorder.fragment.OrderActiveFragment5;
import com.example.myorder.util.BuyerDealOrderUtils;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.myorder.util.RequestDataOfNoPay;
import com.example.virtualaccount.R;
import com.quarevex.order.IssueComplaint;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class NoReceiveOrdersAdapter extends BaseAdapter {

	/**
	 * Backing list, read by position both on bind and at click time.
	 */
	private List<OrderDataBean> orders;
	private Context context;
	/**
	 * Holder of the row bound last, reassigned on every getView call; the callbacks capture
	 * rowHolder instead.
	 */
	private ViewHolder viewHolder;
	/**
	 * Owning fragment, reloaded after a successful cancel, delay or confirm.
	 */
	private OrderActiveFragment4 fragment;

	public NoReceiveOrdersAdapter(Context context, List<OrderDataBean> orders,OrderActiveFragment4 fragment) {
		this.context = context;
		this.orders = orders;
		this.fragment = fragment;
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
	public View getView(final int i, View convertView, ViewGroup arg2) {

		final OrderDataBean order = orders.get(i);
		// Logs the whole bean on every bind, including rebinds while scrolling.
		Log.i("TAG", "待收货：\n" +  order.toString());
		String sellerId = order.sellerId;
		String title = order.title;
		String gameName = order.gameName;
		String gameArea = order.space;
		String gameService = order.server;
		String type = order.type;
		// Way code to label: "0" gives 定价, "1" 竞价 and "2" 竞拍保证金. Any other code leaves it empty,
		// so the type line ends in a slash. order.way must be non-null.
		String way = "";
		if (order.way.equals("0")) {
			way = "定价";
		}else if (order.way.equals("1")) {
			way = "竞价";
		}else if (order.way.equals("2")) {
			way = "竞拍保证金";
		}
		
		if (order.dealStatus != null  &&  order.dealStatus.equals("0") 
				|| order.dealStatus != null && order.dealStatus.equals("1") 
				|| order.dealStatus != null && order.dealStatus.equals("2")
				|| order.dealStatus != null && order.dealStatus.equals("3") 
				|| order.dealStatus != null && order.dealStatus.equals("4")
				|| order.dealStatus == null || !order.dealStatus.equals("5")) {
		}
		
		String price = order.price;
		
		String picturePaths = null;
		if (order.picturePath != null) {
			// The prefix is picturedownloadUrl plus the first comma-separated path. A null
			// picturePath keeps picturePaths null, so the default drawable is set below.
			picturePaths = GlobleConnectUrlUtil.picturedownloadUrl + order.picturePath.split(",")[0];
		}

		// Button ids run in reverse order of the actions: btn_4 cancels, btn_3 complains, btn_2
		// delays and btn_1 confirms.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order, null);

			viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
			viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_game_area);
			viewHolder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_order_type);
			viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			viewHolder.btnCancel = (TextView) convertView.findViewById(R.id.btn_4);
			viewHolder.btnSubmitQuestion = (TextView) convertView.findViewById(R.id.btn_3);
			viewHolder.btnDelayReceive = (TextView) convertView.findViewById(R.id.btn_2);
			viewHolder.btnConfirm = (TextView) convertView.findViewById(R.id.btn_1);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 卖家昵称回来时，条目已复用给别的订单就不再写入
		final ViewHolder rowHolder = viewHolder;
		// The seller callbacks compare against this tag by identity before writing.
		rowHolder.tvPublisher.setTag(order);
		try {
			RequestDataOfAllOrder.getSellerInfo(sellerId, new RequestDataOfAllOrder.CallBack() {
				
				@Override
				public void onSuccess(UserRoot rootBean) {
					if (rowHolder.tvPublisher.getTag() == order) {
						rowHolder.tvPublisher.setText("发布者：" + rootBean.data.nickname);
					}
					
				}
				
				@Override
				public void onFailure(String error) {
					if (rowHolder.tvPublisher.getTag() == order) {
						rowHolder.tvPublisher.setText("发布者：未知");
					}
					
				}

				@Override
				public void onDeleteSuccess(String data) {
					
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		viewHolder.tvTitle.setText(title);
		viewHolder.tvArea.setText(gameName + "/" + gameArea + "/" + gameService);
		viewHolder.tvType.setText(type + "/" + way);
		viewHolder.tvTotalPrice.setText("总计：￥" + price);
		// These checks run in order, and later ones overwrite the status text. An order both
		// prolonged and under appeal shows the appeal text, and dealStatus "5" overrides
		// everything. A recycled row first gets back the empty status and all four buttons.
		viewHolder.tvStatus.setText("");
		viewHolder.btnCancel.setVisibility(View.VISIBLE);
		viewHolder.btnConfirm.setVisibility(View.VISIBLE);
		viewHolder.btnSubmitQuestion.setVisibility(View.VISIBLE);
		viewHolder.btnDelayReceive.setVisibility(View.VISIBLE);
		// Example: prolong true, appeal false and dealStatus "0" show 买家取消订单. The delay and cancel
		// buttons are hidden, while complaint and confirm stay visible.
		if (order.prolong) {
			viewHolder.tvStatus.setText("延长收货中");
			viewHolder.btnDelayReceive.setVisibility(View.GONE);
		}
		if (order.appeal) {
			viewHolder.btnSubmitQuestion.setVisibility(View.GONE);
			viewHolder.tvStatus.setText("问题申述中");
		}
		if (order.dealStatus != null && order.dealStatus.equals("0")) {
			viewHolder.tvStatus.setText("买家取消订单");
			viewHolder.btnCancel.setVisibility(View.GONE);
		}
		// With status "5" all four buttons are hidden, so the row offers no action.
		if (order.dealStatus != null  && order.dealStatus.equals("5")) {
			viewHolder.tvStatus.setText("仲裁中");
			viewHolder.btnCancel.setVisibility(View.GONE);
			viewHolder.btnConfirm.setVisibility(View.GONE);
			viewHolder.btnSubmitQuestion.setVisibility(View.GONE);
			viewHolder.btnDelayReceive.setVisibility(View.GONE);
		}
		// The default drawable replaces whatever picture a recycled row still shows.
		if (picturePaths != null) {
			x.image().bind(viewHolder.ivPicture, picturePaths);
		} else {
			viewHolder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
		}

		// New listeners tie each button to position i; codes 0 to 3 are cancel, complaint, delay
		// and confirm. Hidden buttons get listeners too, but cannot be tapped while GONE.
		viewHolder.btnCancel.setOnClickListener(new MyClickListener(i, 0));
		viewHolder.btnSubmitQuestion.setOnClickListener(new MyClickListener(i,1));
		viewHolder.btnDelayReceive.setOnClickListener(new MyClickListener(i,2));
		viewHolder.btnConfirm.setOnClickListener(new MyClickListener(i,3));

		return convertView;
	}

	class ViewHolder {
		TextView tvPublisher;
		TextView tvStatus;
		TextView tvTitle;
		TextView tvArea;
		TextView tvTotalPrice;
		TextView tvType;
		ImageView ivPicture;
		TextView btnCancel;
		TextView btnSubmitQuestion;
		TextView btnDelayReceive;
		TextView btnConfirm;
	}

	/**
	 * Performs one row action, reading the order id from orders by position at click time.
	 */
	class MyClickListener implements View.OnClickListener {

		private int position;
		private int type;

		public MyClickListener(int position, int type) {
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			final String orderId = orders.get(position).id;
			switch (type) {// 根据类型，执行不同的操作
			case 0:
				try {
					RequestDataOfNoPay.cancelOrder(orderId,new RequestDataOfNoPay.cancelOrderCallBack() {
						@Override
						public void onCancelSuccess(String response) {
							// Success means the response contains 成功. Then the fragment at
							// MainFragent.fragments[0], cast to OrderActiveFragment, reloads, and
							// so does the owning one.
							if (response.contains("成功")) {
								MainFragent.showToast(context,"取消订单成功！");
								((OrderActiveFragment) MainFragent.fragments[0]).getRefreshData();
								fragment.getRefreshData();
							} else {
								MainFragent.showToast(context, "取消订单失败！");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1:
				// 问题申述
				Intent intent = new Intent(context, IssueComplaint.class);
				intent.putExtra("type", "问题申述");
				intent.putExtra("orderId", orderId);
				context.startActivity(intent);
				break;
			case 2:
				// 延长收货
				BuyerDealOrderUtils.DelayReceiveGoods(orderId, new BuyerDealOrderUtils.BuyerDealCallBack() {
					
					@Override
					public void onSuccess(String response) {
						fragment.getRefreshData();
						MainFragent.showToast(context, "已延长3天收货。");
					}
					
					@Override
					public void onFailure(String error) {
						MainFragent.showToast(context, "操作失败！");
					}
				});
				break;
			case 3:
				//确认收货
				BuyerDealOrderUtils.confirmReceived(orderId, new BuyerDealOrderUtils.BuyerDealCallBack() {
					
					@Override
					public void onSuccess(String response) {
						((OrderActiveFragment5)MainFragent.fragments[5]).getRefreshData();
						fragment.getRefreshData();
						MainFragent.showToast(context, "操作成功！");
					}
					
					@Override
					public void onFailure(String error) {
						MainFragent.showToast(context, "操作失败！");
					}
				});
				break;
			default:
				break;
			}

		}
	}

}
