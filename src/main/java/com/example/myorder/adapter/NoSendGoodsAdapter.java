/*
 * Binds a list of orders waiting for the seller to ship into rows showing title, game/area/server,
 * type and sale mode, price, a first picture and a seller nickname that loads later. getView
 * reuses row views through a ViewHolder kept in each row's tag, and each bind attaches two click
 * listeners that remember the row position and an action code. Action 0 cancels the order through
 * RequestDataOfNoPay. On a reply containing "成功" it refreshes both the fragment held in
 * MainFragent.fragments[0] and the owning OrderActiveFragment3. Action 1 sends a hurry-shipment
 * request through the shared Volley queue.
 */
package com.example.myorder.adapter;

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
import com.example.myorder.MainFragent;
import com.example.myorder.OrderDataBean;
import com.example.myorder.UserRoot;
import com.example.myorder.fragment.OrderActiveFragment;
import com.example.myorder.fragment.OrderActiveFragment3;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.myorder.util.RequestDataOfNoPay;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class NoSendGoodsAdapter extends BaseAdapter {
	
	/**
	 * Backing list passed in by the fragment; getCount, getItem and the click listeners all read
	 * it directly, so changes to it show only after notifyDataSetChanged or a new adapter.
	 */
	private List<OrderDataBean> orders;
	private Context context;
	/**
	 * Holder of the row bound by the latest getView call; it is overwritten on every call, which
	 * is why the seller callback captures its own final copy.
	 */
	private ViewHolder viewHolder;
	/**
	 * Owning fragment, reloaded after a successful cancel.
	 */
	private OrderActiveFragment3 fragment;
	
	public NoSendGoodsAdapter(OrderActiveFragment3 fragment,List<OrderDataBean> orders, Context context) {
		super();
		this.fragment = fragment;
		this.orders = orders;
		this.context = context;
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
		//获取数据
		final OrderDataBean order = orders.get(position);
		Log.i("TAG", "待发货：\n"+order.toString());
		String sellerId = order.sellerId;
		String title = order.title;
		String gameName = order.gameName;
		String gameArea = order.space;
		String gameService = order.server;
		String type = order.type;
		// Maps the sale-mode code to its label; a code other than 0, 1 or 2 leaves it empty, so
		// tvType then ends with a bare "/".
		String way = "";
		if(order.way.equals("0")){//定价
			way = "定价";
		}else if(order.way.equals("1")){//竞价
			way = "竞价";
		}else if(order.way.equals("2")){//拍卖保证金
			way = "竞拍保证金";
		}
		
		String price = order.price;
		String dealTime = order.dealTime;
		String picturePath = null;
		if(order.picturePath!=null){
			// Only the first of the comma-separated paths is shown: "a.jpg,b.jpg" binds
			// picturedownloadUrl + "a.jpg"; a null path falls back to the default shop picture
			// below.
			picturePath = GlobleConnectUrlUtil.picturedownloadUrl + order.picturePath.split(",")[0];
		}
		
		// A new row inflates the layout and caches its child views in a ViewHolder stored as the
		// view's tag; a recycled row takes the holder back from that tag instead of calling
		// findViewById again.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_of_order_wait_seller_send, null);
			viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
			viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_game_area);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_order_type);
			viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			viewHolder.btnCancel = (TextView) convertView.findViewById(R.id.btn_2);
			viewHolder.btnSendQuick = (TextView) convertView.findViewById(R.id.btn_1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//根据卖家id请求信息，回调中使用本行的holder
		final ViewHolder holder = viewHolder;
		// Records which order this row now shows; the seller callbacks compare against it by
		// reference before writing.
		holder.tvPublisher.setTag(order);
		try {
			// The publisher name is filled in only when the seller lookup returns, and a failure
			// shows "未知" instead; neither is written once the row has been reused for another
			// order.
			RequestDataOfAllOrder.getSellerInfo(sellerId, new RequestDataOfAllOrder.CallBack() {
				
				@Override
				public void onSuccess(UserRoot rootBean) {
					if (holder.tvPublisher.getTag() == order) {
						holder.tvPublisher.setText("发布者："+rootBean.data.nickname);
					}
				}
				
				@Override
				public void onFailure(String error) {
					if (holder.tvPublisher.getTag() == order) {
						holder.tvPublisher.setText("发布者：未知");
					}
				}

				@Override
				public void onDeleteSuccess(String string) {
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		viewHolder.tvTitle.setText(title);
		viewHolder.tvArea.setText(gameName+"/"+gameArea+"/"+gameService);
		viewHolder.tvType.setText(type+"/"+way);
		viewHolder.tvPrice.setText("总计：￥"+price);
		if(picturePath!=null){
			x.image().bind(viewHolder.ivPicture, picturePath);				
		}else{
			
			viewHolder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
		}
		// Listeners are replaced on every bind so a recycled row's buttons act on the position it
		// now shows, not the one it was first inflated for.
		viewHolder.btnCancel.setOnClickListener(new MyClickListener(position, 0));
		viewHolder.btnSendQuick.setOnClickListener(new MyClickListener(position, 1));
		return convertView;
	}

	class ViewHolder{
		TextView tvPublisher,tvStatus,tvTitle,tvArea,tvPrice,tvType;
		TextView btnCancel,btnSendQuick;
		ImageView ivPicture;
	}
	
	/**
	 * Click handler for one row button: position picks the order and type picks the action, 0 for
	 * cancel and 1 for hurry.
	 */
	class MyClickListener implements View.OnClickListener{

		private int position,type;//position：item，type:哪个操作
		
		
		public MyClickListener(int position, int type) {
			super();
			this.position = position;
			this.type = type;
		}


		@Override
		public void onClick(View v) {
			// The order id is read from the list at click time, using the position stored at bind
			// time.
			switch (type) {
			case 0:
				//取消订单
				String orderId = orders.get(position).id;
				try {
					RequestDataOfNoPay.cancelOrder(orderId, new RequestDataOfNoPay.cancelOrderCallBack() {
						
						@Override
						public void onCancelSuccess(String result) {
							// Success is judged only by whether the server's reply text contains
							// "成功"; any other reply reports a failed cancel.
							if(result.contains("成功"))
					    	{
					    		// Both the all-orders list in MainFragent.fragments[0] and this
					    		// page reload from the server, so the cancelled order leaves both.
					    		MainFragent.showToast(context, "取消订单成功！");
					    		//刷新界面
					    		((OrderActiveFragment)MainFragent.fragments[0]).getRefreshData();//刷新第一个列表
					    		fragment.getRefreshData();//刷新当前页面
					    	}else {
					    		MainFragent.showToast(context, "取消订单失败！");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 1:
				//催货
				String orderid = orders.get(position).id;
				callQuickSendGoods(orderid);
				
				break;
			}
		}
	}
	/**
	 * 调用快速发货功能
	 * @param orderid 订单id
	 */
	public void callQuickSendGoods(String orderid){
		// The order id is appended as a query parameter; a reply containing "成功" counts as
		// success, and any other reply shows a toast about the hurry limits (30-minute gap, at
		// most 3 per day).
		String url = GlobleConnectUrlUtil.doHurry + "?orderId="+orderid;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.contains("成功")) {
							Toast.makeText(context,
									"操作成功！",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									"操作失败！请确认催货间隔时间(催货间隔时间为30分钟,每天不能超过3次。)。",Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
		// The request runs on the application-wide Volley queue, which delivers the listener on
		// the main thread, so the toast can be shown directly.
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	
}
