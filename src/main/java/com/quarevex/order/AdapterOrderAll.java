/*
 * Shows a user's orders as list rows in two layouts: one for orders whose type is "游戏币" or "金币",
 * and one for all others. getView fills each row and tags its action buttons with the row
 * position. onClick reads that tag back to find the order, then opens the order details screen,
 * opens the pay screen, or sends a GET request to end the trade. When the server accepts that
 * request, the order is removed from the list. One Volley queue serves both the row pictures and
 * those requests. The bean and index fields are overwritten by every getView and onClick call, so
 * they only hold the most recently touched order.
 */
package com.quarevex.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.ParseUtils;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.home.AccountOrderDetails;
import com.quarevex.home.BitmapCache;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

public class AdapterOrderAll extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private ViewInfo viewInfo;
	private ViewGold vGold;
	private List<OrderDataBean> mdata;
	/**
	 * Order of the row last drawn or last clicked; shared by getView and onClick, so it changes
	 * with every call.
	 */
	private OrderDataBean bean;
	private RequestQueue mQueue;
	private String urlPic;
	private int index;
	private String idStr;
	PopupWindow popupWindow;
	/**
	 * 构造函数
	 * @param context
	 * 
	 * @param data
	 */
	public AdapterOrderAll(Context context, List<OrderDataBean> data) {
		this.context = context;
		this.mdata = data;
		mQueue = Volley.newRequestQueue(context);
		// Base address that the first picture name of each order is appended to.
		urlPic = GlobleConnectUrlUtil.picturedownloadUrl;
		SharedPreferences shareP = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		if (shareP != null) {
			idStr = shareP.getString("id", "");
		}
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty one, so the list shows no rows instead of failing.
		return mdata == null ? 0 : mdata.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The result must stay within the two types declared by getViewTypeCount; this assumes
		// every order has a non-null type.
		String type = mdata.get(position).type;
		if (type.equals("游戏币") || type.equals("金币")) {
			return 1;
		} else {
			return 0;
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both fields are overwritten for each row drawn, so click handling re-reads the order
		// from the button tag rather than trusting them.
		bean = mdata.get(position);
		index = position;
		int type = getItemViewType(position);
		// A new row is inflated unless the recycled view carries a holder in its tag; the holder
		// class follows from the view type.
		if (convertView == null || convertView.getTag() == null) {

			switch (type) {
			case 0:
				// ---------inflate the view---------------
				viewInfo = new ViewInfo();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_order_all, null);
				viewInfo.title = (TextView) convertView
						.findViewById(R.id.order_title);
				viewInfo.status = (TextView) convertView
						.findViewById(R.id.order_status);
				viewInfo.introduce = (TextView) convertView
						.findViewById(R.id.shop_name);
				viewInfo.createTime = (TextView) convertView
						.findViewById(R.id.order_priceTime);
				viewInfo.imageView = (NetworkImageView) convertView
						.findViewById(R.id.pic_order);
				viewInfo.imageLoader = new ImageLoader(mQueue, new BitmapCache());
				viewInfo.fukuang=(TextView) convertView.findViewById(R.id.fukuang);
				viewInfo.cancel=(TextView) convertView.findViewById(R.id.cancel_order);
				break;
			case 1:
				vGold = new ViewGold();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_curreny_item, null);
				vGold.status = (TextView) convertView
						.findViewById(R.id.order_status_bi);
				vGold.title = (TextView) convertView
						.findViewById(R.id.shop_biaoti);
				vGold.introduce = (TextView) convertView
						.findViewById(R.id.order_jieshao);
				vGold.priceTime = (TextView) convertView
						.findViewById(R.id.order_priceTime);
				vGold.cancel = (TextView) convertView
						.findViewById(R.id.delete_orderbi);
				vGold.alipay=(TextView) convertView
						.findViewById(R.id.play_monery);
				break;
			}
		} else {
			switch (type) {
			case 0:
				viewInfo = (ViewInfo) convertView.getTag();
				break;
			case 1:
				vGold = (ViewGold) convertView.getTag();
				break;
			}
		}
		// -------------------------------set
		// data-----------------------------------
		switch (type) {
		case 0:
			viewInfo.introduce.setText(bean.title);
			viewInfo.title.setText(bean.description);
			String createTime = ValidationUtils.chooseTime(bean.createTime);
			// For price "30" and a formatted time T, this gives "合计: ¥30 T".
			String priceTime="合计: ¥"+bean.price+" "+createTime;
			viewInfo.createTime.setText(priceTime);
			viewInfo.status.setText(bean.dealStatus);
			// Only "正常" is shown as waiting for payment. Any other status turns the cancel button
			// into a delete button and hides the pay button.
			if (bean.dealStatus.equals("正常")) {
				viewInfo.status.setText("等待买家付款");
			}else{
				viewInfo.cancel.setText("删除订单");
				viewInfo.fukuang.setVisibility(View.GONE);
			}
			// picturePath is comma-separated and only the first entry is shown, e.g. "a.jpg,b.jpg"
			// loads urlPic + "a.jpg". A first entry of the literal text "null" shows no picture.
			String[] picStr = bean.picturePath.split(",");
			if (!picStr[0].equals("null")) {
				String urlStr=urlPic+picStr[0];
				viewInfo.imageView.setImageUrl(urlStr,viewInfo.imageLoader);
			}
			// remember the row so a click acts on its own order
			viewInfo.fukuang.setTag(position);
			viewInfo.cancel.setTag(position);
			viewInfo.fukuang.setOnClickListener(this);
			viewInfo.cancel.setOnClickListener(this);
			break;
		case 1:
			vGold.title.setText(bean.title);
			vGold.status.setText(bean.dealStatus);
			vGold.introduce.setText(bean.description);
			String time = ValidationUtils.chooseTime(bean.createTime);
			vGold.priceTime.setText("合计: ¥" + bean.price + " " + time);
			if (bean.dealStatus.equals("正常")) {
				vGold.status.setText("等待买家付款");
			}else{
				vGold.cancel.setText("删除订单");
				vGold.alipay.setVisibility(View.GONE);
			}
			vGold.cancel.setTag(position);
			vGold.alipay.setTag(position);
			vGold.cancel.setOnClickListener(this);
			vGold.alipay.setOnClickListener(this);
			break;
		}
		return convertView;
	}
	private class ViewGold {
		TextView title;
		TextView status;
		TextView introduce;
		TextView priceTime;
		TextView cancel;
		TextView alipay;
	}

	class ViewInfo {
		TextView title;
		TextView status;
		TextView introduce;
		TextView price;
		TextView createTime;
		ImageLoader imageLoader;
		NetworkImageView imageView;
		TextView fukuang;
		TextView cancel;
		
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Buttons tagged in getView carry their row index. Without an Integer tag, the bean from
		// the last getView call is used.
		if (tag instanceof Integer) {
			index = (Integer) tag;
			bean = mdata.get(index);
		}
		// The pay button of a normal row opens the details screen. For gameName "A", server "B"
		// and space "C", the joined extra is "A/B/C".
		if (v.getId()==R.id.fukuang) {
			Intent in=new Intent();
			in.setClass(context, AccountOrderDetails.class);
			in.putExtra("orderId", bean.id);
			in.putExtra("shopName", bean.title);
			in.putExtra("gameQinF", bean.gameName+"/"+bean.server+"/"+bean.space);
			in.putExtra("iprice", bean.price);
			in.putExtra("type", bean.type);
			context.startActivity(in);
		}else if(v.getId()==R.id.cancel_order){
			// The order is captured now because the bean field may point at another row by the
			// time the reply arrives.
			final OrderDataBean order = bean;
			// The request looks like deleteOrderUrl + "?orderId=12&dealStatus=终止交易" for an order
			// id of 12.
			String value=GlobleConnectUrlUtil.deleteOrderUrl+"?orderId="+bean.id+"&dealStatus="+"终止交易";
			StringRequest param=new StringRequest(Request.Method.GET, value, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Success is a reply whose status is 0. The cancelled order's row is then
					// removed and the list is redrawn.
					if (ParseUtils.accepted(response)) {
						order.dealStatus="买家终止交易";
						mdata.remove(order);
						notifyDataSetChanged();
						Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
					}
				}
			}, null);
			mQueue.add(param);
		}else if(v.getId()==R.id.delete_orderbi){
			final OrderDataBean order = bean;
			String value=GlobleConnectUrlUtil.deleteOrderUrl+"?orderId="+bean.id+"&dealStatus="+"终止交易";
			System.out.println("VALUE="+value);
			System.out.println("bbbbbbb");
			StringRequest param=new StringRequest(Request.Method.GET, value, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					if (ParseUtils.accepted(response)) {
						mdata.remove(order);
						notifyDataSetChanged();
						Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
					}
				}
			}, null);
			mQueue.add(param);
		}else if(v.getId()==R.id.play_monery){
			Intent in=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("price", bean.price);
			bundle.putString("orderId", bean.id);
			in.putExtras(bundle);
			context.startActivity(in.setClass(context, PayDemoActivity.class));
		}
	}


}
