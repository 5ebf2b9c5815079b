/*
 * Binds paid orders to list rows and lets the buyer act on each one over HTTP. getView fills a row
 * from the order at its position, relabels the status and shows the "more" button for orders in a
 * normal or complaint state, and loads the first picture through Volley. The confirm and extend
 * buttons carry their row position as a tag and share one onClick, which sends a GET and, on an
 * accepted reply, removes or updates that order and redraws. The "more" popup opens a complaint
 * screen, or sends a cancel request if payment was recent enough for the goods type.
 */
package com.quarevex.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.ParseUtils;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.home.BitmapCache;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class AlreadyAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * The list is held by reference, so when the hosting fragment clears it, getCount and getView
	 * see the change; getCount treats a null list as zero rows.
	 */
	private List<OrderDataBean> bean=new ArrayList<OrderDataBean>();
	private RequestQueue mQueue;
	private int index=0;
	private OrderDataBean item;
	private String urlPic;
	private boolean cancelRequested=false;
	private ViewInfo viewInfo;
	
	public AlreadyAdapter(Context context, List<OrderDataBean> data) {
		this.context = context;
		this.bean = data;
		// The adapter owns its own request queue, used for row images and for every order action
		// sent from here.
		mQueue = Volley.newRequestQueue(context);
		urlPic=GlobleConnectUrlUtil.picturedownloadUrl;
	}

	@Override
	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	@Override
	public Object getItem(int position) {
		return bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// index and item are rewritten on every bind, so they describe only the row bound most
		// recently; click handlers look the order up again by position instead.
		this.index=position;
		item= bean.get(position);
		viewInfo = null;
		// A row is inflated whenever the recycled view has no tag holder; each inflated row gets
		// its own ImageLoader with a fresh BitmapCache on the adapter's queue.
		if (convertView == null || convertView.getTag() == null) {
			viewInfo = new ViewInfo();
			convertView = LayoutInflater.from(context).inflate(R.layout.already_adapter_item, null);
			viewInfo.title = (TextView) convertView.findViewById(R.id.title_name);
			viewInfo.status = (TextView) convertView.findViewById(R.id.shop_status);
			viewInfo.introduce= (TextView) convertView.findViewById(R.id.content_name);
			viewInfo.priceTime= (TextView) convertView.findViewById(R.id.order_priceTime);
			viewInfo.imageView= (NetworkImageView) convertView.findViewById(R.id.pic_order);
			viewInfo.imageLoader = new ImageLoader(mQueue,new BitmapCache());
			viewInfo.more= (TextView) convertView.findViewById(R.id.moreandmore);
			viewInfo.confirm= (TextView) convertView.findViewById(R.id.confirm_shop);
			viewInfo.extend= (TextView) convertView.findViewById(R.id.receipt_shop);
		} else {
			viewInfo = (ViewInfo) convertView.getTag();
		}
		viewInfo.title.setText(item.title);
		viewInfo.status.setText(item.dealStatus);
		viewInfo.introduce.setText(item.description);
		// The price line is "合计：¥", the price, two spaces, then createTime formatted by
		// ValidationUtils.chooseTime.
		String time=ValidationUtils.chooseTime(item.createTime);
		viewInfo.priceTime.setText("合计：¥"+item.price+"  "+time);
		// remember the row so a click acts on its own order
		viewInfo.confirm.setTag(position);
		viewInfo.extend.setTag(position);
		viewInfo.confirm.setOnClickListener(this);
		viewInfo.extend.setOnClickListener(this);
		// The status is relabelled and the more button shown only when the status has no
		// cancel-request text and contains "正常" or "买家申诉"; otherwise the server text stays and the
		// button keeps its current visibility.
		if (!(bean.get(position).dealStatus.contains("买家申请取消订单"))&&!(item.dealStatus.contains("买家申请取消订单"))) {
			if (item.dealStatus.contains("正常")||item.dealStatus.contains("买家申诉")) {
				viewInfo.status.setText("等待买家确认收货");
				viewInfo.more.setVisibility(View.VISIBLE);
			}
		}else {
			cancelRequested=true;
		}
		// The popup listener captures position, so each choice reads the order from bean at click
		// time rather than from the item field.
		viewInfo.more.setOnClickListener(new View.OnClickListener() {
			private PopupWindow mPopu;
			@Override
			public void onClick(View v) {
				List<String> list=new ArrayList<String>();
				list.add("问题申诉");
				list.add("取消订单");
				mPopu=MyPopuwindow.pullList(context,list,
						new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								final int which, long id) {
							// Entry 0 is the complaint; any other entry is treated as cancel.
							if (which==0) {
								Intent in=new Intent();
								in.putExtra("type", "问题申诉");
								in.putExtra("orderId",bean.get(position).id);
								in.setClass(context,IssueComplaint.class);
								context.startActivity(in);
								mPopu.dismiss();
							}else {
								// payTime must be a decimal string of epoch milliseconds, since
								// parseLong throws on anything else; value is the milliseconds
								// elapsed since payment.
								Long payTime=Long.parseLong(bean.get(position).payTime, 10);
								Long cur=System.currentTimeMillis();
								System.out.println("  intvalue="+bean.get(position).payTime);
								System.out.println("系统当前时间:"+System.currentTimeMillis());
								System.out.println(bean.get(position).payTime+"时间差值=="+(cur-payTime));
								Long value=cur-payTime;
								
								if (bean.get(position).dealStatus.contains("买家申请取消订单")) {
									
								}
								// cancelling is only allowed within a time limit after payment, depending on the goods type
								if (bean.get(position).type.contains("账号")&&value>60*60*1000) {
									Toast.makeText(context, "操作失败 在1小时之内取消订单有效", Toast.LENGTH_SHORT).show();
								}else if (bean.get(position).type.contains("游戏币")&&value>60*10*1000){
									Toast.makeText(context, "操作失败 在10分钟之内取消订单有效", Toast.LENGTH_SHORT).show();
								}else if (bean.get(position).type.contains("装备")&&value>60*10*1000) {
									Toast.makeText(context, "操作失败 在10分钟之内取消订单有效", Toast.LENGTH_SHORT).show();
								}else {
									String url = GlobleConnectUrlUtil.buyerCancelUrl + "?orderId="
											+ bean.get(position).id+"&dealStatus="+"终止交易";
									// No error listener is passed, so a failed call shows nothing;
									// a non-null reply redraws the list whether or not the server
									// accepted it.
									StringRequest param = new StringRequest(Method.GET, url, new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											if (response!=null) {
												System.out.println(response);
												if (ParseUtils.accepted(response)) {
													Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
												}
												notifyDataSetChanged();
											}
										}
									}, null);
									mQueue.add(param);
								}
								mPopu.dismiss();
							}
						}
					},viewInfo.more);
				mPopu.showAsDropDown(v);
			}
		});
		// Only the first comma-separated picture path is shown; the literal text "null" leaves the
		// image view untouched.
		String []picStr=item.picturePath.split(",");
		if (!picStr[0].equals("null")) {
			String newUrl=urlPic+picStr[0];
			viewInfo.imageView.setImageUrl(newUrl, viewInfo.imageLoader);
		}
		return convertView;
	}

	class ViewInfo {
		TextView title;
		TextView status;
		TextView introduce;
		TextView priceTime;
		NetworkImageView imageView;
		TextView more;
		ImageLoader imageLoader;
		TextView confirm;
		TextView extend;
		TextView payTime;
		TextView dealStatus;
	}

	@Override
	public void onClick(View v) {
		// The position tag set in getView picks the order, which is captured so the reply acts on
		// that same object even if the list shifts meanwhile.
		final OrderDataBean order = bean.get((Integer) v.getTag());
		if (v.getId()==R.id.confirm_shop) {
			String url = GlobleConnectUrlUtil.goodsreceiptUrl + "?orderId="
				+ order.id;
			// An accepted confirmation removes the order from the list shared with the fragment; a
			// rejection shows a toast, and network errors show nothing.
			StringRequest param = new StringRequest(Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (ParseUtils.accepted(response)) {
						bean.remove(order);
						notifyDataSetChanged();
					}else {
						Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, null);
			mQueue.add(param);
		}else if (v.getId()==R.id.receipt_shop) {
			String url = GlobleConnectUrlUtil.prolongUrl + "?orderId="
					+ order.id;
				// An accepted extension sets the order's status field, which the fragments pass to
				// the detail screen as "state"; the row label itself is bound from dealStatus.
				StringRequest param = new StringRequest(Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println(response+".............");
						if (ParseUtils.accepted(response)) {
							order.status = "已成交"; 
							notifyDataSetChanged();
							Toast.makeText(context, "已延长三天收货", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, null);
				mQueue.add(param);
		}
	}

}
