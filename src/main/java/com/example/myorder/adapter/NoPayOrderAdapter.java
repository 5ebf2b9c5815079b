/*
 * Binds unpaid orders to list rows and turns each row's two buttons into cancel and pay actions.
 * getView reads one OrderDataBean, maps its way code to a label, inflates or recycles a row
 * through ViewHolder, fills the texts and picture, and starts an asynchronous seller lookup. Each
 * bind attaches new MyButtonClickListener instances that carry the position and an action code.
 * Cancel goes through RequestDataOfNoPay and refreshes two fragments when it succeeds. Pay opens
 * one of two activities, chosen by the way code.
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

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.myorder.MainFragent;
import com.example.myorder.OrderDataBean;
import com.example.myorder.UserRoot;
import com.example.myorder.fragment.OrderActiveFragment;
import com.example.myorder.fragment.OrderActiveFragment1;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.myorder.util.RequestDataOfNoPay;
import com.example.virtualaccount.R;
import com.quarevex.home.AccountOrderDetails;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class NoPayOrderAdapter extends BaseAdapter{
	
	
	/**
	 * Backing list, held as passed in; both rows and click listeners index into it by position.
	 */
	private List<OrderDataBean> orders;
	private Context context;
	/**
	 * Holder of the row bound last; every getView call reassigns it, so the seller callbacks
	 * capture the local rowHolder instead.
	 */
	private ViewHolder viewHolder;
	/**
	 * Owning fragment, reloaded after a successful cancel.
	 */
	private OrderActiveFragment1 fragment;
	
	public NoPayOrderAdapter(List<OrderDataBean> orders,Context context,OrderActiveFragment1 fragment) {
		this.orders = orders;
		this.context = context;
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
		// The position doubles as the id, so an id changes when the list changes.
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup arg2) {

		final OrderDataBean order = orders.get(i);
		
		String sellerId = order.sellerId;
		String status = order.status;
		
		String title = order.title;
		String gameName = order.gameName;
		String gameArea = order.space;
		String gameService = order.server;
		String type = order.type;
		// Maps the way code to a label: "0" gives 定价, "1" 竞价 and "2" 竞拍保证金. Any other code leaves
		// it empty, so type 账号 with way "9" shows as 账号/. order.way must be non-null, since equals
		// is called on it.
		String way = "";
		if (order.way.equals("0")) {
			way = "定价";
		}else if (order.way.equals("1")) {
			way = "竞价";
		}else if (order.way.equals("2")) {
			way = "竞拍保证金";
		}
		String price = order.price;
		String picturePaths = null;
		if (order.picturePath != null) {
			// Only the first comma-separated path is shown: "a.jpg,b.jpg" gives DownloadFileUrl +
			// "a.jpg". A null picturePath keeps picturePaths null, so the default drawable is used
			// below.
			picturePaths = GlobleConnectUrlUtil.DownloadFileUrl + order.picturePath.split(",")[0];
		}
		

		// A new row is inflated and its views looked up once, and the holder is stored as the
		// view's tag; a recycled convertView returns its holder from that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_of_order_wait_buyer_pay, null);
			
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_order_type);
			viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
			viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_game_area);
			viewHolder.tvEndPayTime = (TextView) convertView.findViewById(R.id.tv_end_pay_time);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			viewHolder.btnCancel = (TextView) convertView.findViewById(R.id.btn_2);
			viewHolder.btnPay = (TextView) convertView.findViewById(R.id.btn_1);
			convertView.setTag(viewHolder);
			
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ViewHolder rowHolder = viewHolder;
		// The callbacks compare the tag against this bean by identity.
		rowHolder.tvPublisher.setTag(order);
		// The publisher name arrives asynchronously, and a failed lookup shows the
		// unknown-publisher label; neither is written once the row shows another order. An
		// exception while starting the request is only printed.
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
		viewHolder.tvArea.setText(gameName + "/" + gameArea +"/" + gameService);
		viewHolder.tvType.setText(type + "/" + way);
		// Any other way gets the layout's 付款 back, as a recycled row may still say 支付尾款.
		if (way.equals("竞价")) {
			viewHolder.btnPay.setText("支付尾款");
		}else {
			viewHolder.btnPay.setText("付款");
		}
		viewHolder.tvPrice.setText("合计：￥" + price);
		if (picturePaths != null) {
			// The else branch matters for recycled rows, which would otherwise keep the previous
			// order's picture.
			x.image().bind(viewHolder.ivPicture, picturePaths);
		}else{
			viewHolder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
		}
		
		// New listeners replace those of a recycled row, so the buttons act on position i; code 0
		// cancels and 1 pays.
		viewHolder.btnCancel.setOnClickListener(new MyButtonClickListener(i,0));
		viewHolder.btnPay.setOnClickListener(new MyButtonClickListener(i,1));
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tvType;
		TextView tvPublisher;
		TextView tvStatus;
		TextView tvTitle;
		TextView tvArea;
		TextView tvEndPayTime;
		TextView tvPrice;
		ImageView ivPicture;
		TextView btnCancel;
		TextView btnPay;
	}
	/**
	 * Runs one row action and reads the order from orders by position at click time, not the bean
	 * that was bound.
	 */
	class MyButtonClickListener implements View.OnClickListener{

		private int position;
		private int type;
		public MyButtonClickListener(int position,int type) {
			this.position = position;
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			switch (type) {
			case 0://取消
				String cancelOrderId = orders.get(position).id;
				try {
					RequestDataOfNoPay.cancelOrder(cancelOrderId,new RequestDataOfNoPay.cancelOrderCallBack() {
						@Override
						public void onCancelSuccess(String response) {
							Log.i("TAG", response);
							// Success is judged only by the text containing 成功. The fragment at
							// MainFragent.fragments[0], cast to OrderActiveFragment, then reloads,
							// and so does the owning fragment.
							if (response.contains("成功")) {
								MainFragent.showToast(context,"取消订单成功！");
								((OrderActiveFragment) MainFragent.fragments[0]).getRefreshData();
								fragment.getRefreshData();
								
							}else{
								MainFragent.showToast(context, "取消订单失败！");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				//支付
				final String orderid = orders.get(position).id;
				final String price = orders.get(position).price;
				String title = orders.get(position).title;
				String gameQF = orders.get(position).gameName + "/" +
						orders.get(position).space  + "/" +
						orders.get(position).server ;
				// Way "2" goes to PayDemoActivity with the price kept as a string; every other way
				// goes to AccountOrderDetails.
				if (orders.get(position).way.equals("2")) {
					Intent intent = new Intent(context,PayDemoActivity.class);
					intent.putExtra("orderId", orderid);
					intent.putExtra("price", price);
					context.startActivity(intent);

				}else{
					Intent in = new Intent();
					 in.setClass(context, AccountOrderDetails.class);
					 in.putExtra("orderId",orderid);
					 in.putExtra("shopName",title);
					 in.putExtra("gameQinF",gameQF);
					 // AccountOrderDetails reads the price as the double "iprice", and needs the type.
					 in.putExtra("iprice",Double.parseDouble(price));
					 in.putExtra("type",orders.get(position).type);
					 context.startActivity(in);
				}
				break;
			default:
				break;
			}
		}
	}
}
