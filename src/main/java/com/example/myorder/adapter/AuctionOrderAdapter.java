/*
 * Binds each auction order to a list row and opens the bid or auction screens from the row's two
 * buttons. getView reads the order's fields, maps the way code to a label and builds the picture
 * URL. It then either fills a reused or newly inflated row or, when the status is null, returns a
 * bare View. The seller nickname is filled in later by a RequestDataOfAllOrder callback, which
 * first checks the order stored as the publisher view's tag. Button listeners are rebuilt on every
 * bind and, when clicked, read the order list again at the position they were given.
 */
package com.example.myorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.auction.me.AuctionShopsDtails;
import com.auction.me.BidProcess;
import com.example.myPublish.adapter.MyPublishGoodsBean;
import com.example.myorder.UserRoot;
import com.example.myorder.fragment.OrderActiveFragment2;
import com.example.myorder.util.RequestDataOfAllOrder;
import com.example.myorder.util.RequestDataOfAllOrder.CallBack;
import com.example.virtualaccount.R;
import com.galvodor.util.TimerTask;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

/**
 * List adapter for auction orders: each row shows title, game area, type and way, end time and bid
 * price, with a details button and a pay button. A row whose status is null is returned as an
 * empty view.
 */
public class AuctionOrderAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference; getCount, getItem and the click listeners all read it
	 * directly, so changes show once the list view is told to redraw.
	 */
	private List<MyPublishGoodsBean> orders;
	private Context context;
	/**
	 * Holder of the row bound most recently; every getView call overwrites it, so code that runs
	 * later must keep its own copy.
	 */
	private ViewHolder viewHolder;
	private OrderActiveFragment2 fragment;

	public AuctionOrderAdapter(Context context,
			List<MyPublishGoodsBean> orders, OrderActiveFragment2 fragment) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyPublishGoodsBean content = orders.get(position);
		final String status = content.getStatus();
		final String title = content.getTitle();
		final String gameName = content.getGame();
		final String gameArea = content.getSpace();
		final String gameServer = content.getServer();
		final String price = content.getPrice();
		final String sellerId = content.getUserId();
		final String type = content.getType();

		// Every row, including one with a null status, needs a numeric dead time and a non-null
		// way code, because both are read before the status check.
		long deadTime = Long.parseLong(content.getDeadTime());
		// Way codes 0, 1 and 2 get a label; any other code keeps the empty string, so the type
		// cell then reads like "type/".
		String way = "";
		if (content.getWay().equals("0")) {
			way = "定价";
		} else if (content.getWay().equals("1")) {
			way = "竞价";
		} else if (content.getWay().equals("2")) {
			way = "竞拍保证金";
		}
		// Only the first of a comma-separated list of paths is used: "a.jpg,b.jpg" yields the
		// download base URL followed by "a.jpg". A null path keeps null, which later selects the
		// default picture.
		String picturePath = null;
		if (content.getPicturePath()!=null) {
			picturePath = GlobleConnectUrlUtil.picturedownloadUrl
					+ content.getPicturePath().split(",")[0];
		}

		if (status != null) {
			// A recycled empty view (from a row without status) has no holder and is not reused.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView =  LayoutInflater.from(context).inflate(R.layout.item_of_order_auctioning, null);
				viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
				viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
				viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_game_area); 
				viewHolder.tvEndPayTime = (TextView) convertView.findViewById(R.id.tv_auctioning_end_time);
				viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
				viewHolder.tvType = (TextView)convertView.findViewById(R.id.tv_order_type);
				viewHolder.btnDetail = (TextView) convertView.findViewById(R.id.btn_2); 
				viewHolder.btnPay = (TextView) convertView.findViewById(R.id.btn_1);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The callback below runs after this call returns, when the shared viewHolder field
			// may already point at another row, so it captures this local copy.
			final ViewHolder rowHolder = viewHolder;
			// Tagging the publisher view with this order lets the callback check, by reference,
			// that the row still shows the same order.
			rowHolder.tvPublisher.setTag(content);
			try {
				
				// The publisher nickname is fetched once per bind and written when the callback
				// runs, unless the row has been reused for another order by then. On failure the
				// row shows the unknown-publisher text.
				RequestDataOfAllOrder.getSellerInfo(sellerId, new CallBack() {
					
					@Override
					public void onSuccess(UserRoot rootBean) {
						if (rowHolder.tvPublisher.getTag() == content) {
							rowHolder.tvPublisher.setText("发布者："+rootBean.data.nickname);
						}
					}
					
					@Override
					public void onFailure(String error) {
						if (rowHolder.tvPublisher.getTag() == content) {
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
			viewHolder.tvArea.setText(gameName+"/"+gameArea+"/"+gameServer);
			viewHolder.tvType.setText(type+"/"+way);
			try {
				viewHolder.tvEndPayTime.setText("竞拍结束时间："+TimerTask.timeFormat(deadTime));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			viewHolder.tvPrice.setText("我的出价：￥"+price);
			if(picturePath!=null){
				x.image().bind(viewHolder.ivPicture, picturePath);
			}else{
				viewHolder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
			}
			//设置按钮的效果
			viewHolder.btnDetail.setEnabled(true);
			viewHolder.btnPay.setEnabled(true);
			
			// New listeners are made on each bind so a reused row's buttons act on its current
			// position; 0 selects the bid-process screen and 1 the auction details screen.
			viewHolder.btnDetail.setOnClickListener(new MyClickListener(position, 0));
			viewHolder.btnPay.setOnClickListener(new MyClickListener(position, 1));
			
			// tvStatus shows only a successful auction. Any other status empties it, so a recycled
			// row does not keep another auction's text.
			if (status.equals("竞拍成功")) {
				viewHolder.tvStatus.setText("竞拍成功");
			} else {
				viewHolder.tvStatus.setText("");
			}
		} else {
			// 无状态的条目不显示：给一个空的视图（列表不能拿到null）
			convertView = new View(context);
		}

		return convertView;
	}

	

	class MyClickListener implements OnClickListener {
		private int position;
		private int type;

		public MyClickListener(int position, int type) {
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			switch (type) {
			case 0:
				// The bid-process screen is opened without extras, so it receives nothing about
				// this order.
				Intent intent = new Intent(context, BidProcess.class);
				context.startActivity(intent);
				break;
			case 1:
				
				
				String userId = orders.get(position).getUserId();  //卖家id
				String goodsId = orders.get(position).getId();  //商品id
				// The details screen receives the seller id, goods id and order type under the
				// keys userId, goodsId and type, read from the list at click time.
				Intent in = new Intent(context, AuctionShopsDtails.class);
				Bundle bundle =new Bundle();
				bundle.putString("userId", userId);
				bundle.putString("goodsId", goodsId);
				bundle.putString("type", orders.get(position).getType());
				in.putExtras(bundle);//需要传值的跳转调用方法
				context.startActivity(in);
				break;

			default:
				break;
			}
		}

	}

	class backMoneyListener implements OnClickListener {
		private int position;

		public backMoneyListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			context.startActivity(intent);
		}

	}

	class ViewHolder {
		TextView tvPublisher, tvStatus, tvTitle, tvArea, tvEndPayTime, tvPrice,
				btnDetail, btnBackMoney, btnPay,tvType;
		ImageView ivPicture;
	}
}
