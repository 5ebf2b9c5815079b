/*
 * Shows a list of OrderDataBean orders as rows built from akready_trade_item, each with title,
 * status, description, price with formatted creation time, and the first picture. Each row carries
 * three actions. Delete sends a GET request through the adapter's Volley queue and drops the row
 * when the reply reports success. Evaluate opens AssessActivity with the order id. Apply opens
 * AfterSales only within 30 minutes of the order's dealTime. The fields item and vInfo are
 * overwritten on every getView call, so the click handlers rely on the captured position instead
 * of them.
 */
package com.quarevex.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.AssessActivity;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.home.BitmapCache;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

public class TradedAdapter extends BaseAdapter{
	private List<OrderDataBean> list;
	private Context context;
	private OrderDataBean item;
	private ViewInfo vInfo;
	private RequestQueue mQueue;
	private int index;
	/**
	 * Base address; the first picture path of an order is appended to it.
	 */
	private String urlPic = GlobleConnectUrlUtil.picturedownloadUrl;
	public TradedAdapter(Context context,List<OrderDataBean> data)
	{
		this.context=context;
		this.list=data;
		// One queue per adapter, shared by every row's image loader and by the delete requests.
		mQueue = Volley.newRequestQueue(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		index = position;
		item=list.get(position);
		vInfo=null;
		 // A ViewInfo holder is reused only when a recycled row already carries one as its tag;
		 // otherwise a new row is inflated and its views are looked up.
		 if (convertView != null && convertView.getTag() != null) {
	            vInfo = (ViewInfo) convertView.getTag();

	        } else {
	        	vInfo = new ViewInfo();
	        	convertView = LayoutInflater.from(context).inflate(
					R.layout.akready_trade_item, null);
	        
	        vInfo.title=(TextView) convertView.findViewById(R.id.title_name);
	        vInfo.status=(TextView) convertView.findViewById(R.id.shop_status);
	        vInfo.introduce=(TextView) convertView.findViewById(R.id.content_name);
	        vInfo.priceTime=(TextView) convertView.findViewById(R.id.order_priceTime);
	        vInfo.apply=(TextView) convertView.findViewById(R.id.apply_late);
	        vInfo.delete=(TextView) convertView.findViewById(R.id.delete_order);
	        vInfo.evaluate=(TextView) convertView.findViewById(R.id.evaluate);
	        vInfo.imageView=(NetworkImageView) convertView.findViewById(R.id.pic_order);
	        // Each new holder gets its own ImageLoader with a fresh BitmapCache, so rows do not
	        // share a cache.
	        vInfo.imageLoader = new ImageLoader(mQueue,new BitmapCache());
	        
	        } 
		 vInfo.title.setText(item.title);
		 vInfo.status.setText(item.status);
		 vInfo.introduce.setText(item.description);
		 String chooseTime = ValidationUtils.chooseTime(item.createTime);
		 vInfo.priceTime.setText("合计: ¥"+item.price + "  " + chooseTime);
		 
		 // picturePath is comma-separated and only its first entry is shown, so "a.jpg,b.jpg"
		 // loads urlPic+"a.jpg"; the literal text "null" means the order has no picture, and the
		 // image view is left untouched.
		 String[] picStr = item.picturePath.split(",");
		 if(!picStr[0].equals("null"))
		 {
			 String newUrl = urlPic+picStr[0];
			 vInfo.imageView.setImageUrl(newUrl, vInfo.imageLoader);
		 }
		vInfo.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				String url = GlobleConnectUrlUtil.deleteOrderByBuyer+"?orderId="
			+list.get(position).id;
				StringRequest param = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Success is judged only by the reply text containing 成功 ("success").
						if(response.contains("成功"))
						{
							Toast.makeText(context, "订单删除成功",
									Toast.LENGTH_SHORT).show();
							// Removes by the position captured when the row was bound, then
							// rebinds the rows so later positions shift down by one.
							list.remove(position);
							TradedAdapter.this.notifyDataSetChanged();
						}
						else
						{
							Toast.makeText(context, "订单删除失败",
									Toast.LENGTH_SHORT).show();
						}
							
					}
				}, null);
				mQueue.add(param);
			}
		});
		vInfo.evaluate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent().setClass(context, AssessActivity.class);
				String value=list.get(position).id;
				i.putExtra("orderId", value);
				context.startActivity(i);
			}
		});
		
		vInfo.apply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long time = System.currentTimeMillis();
				System.out.println("系统时间:" + time);
				long dealTime ;
				// dealTime is parsed as epoch milliseconds; Long.valueOf throws
				// NumberFormatException if the text is not a number.
				dealTime = Long.valueOf(list.get(position).dealTime);
				System.out.println("获取时间:" + dealTime);
				// 1800000 ms is 30 minutes: with dealTime 1,000,000 a click at 2,700,000
				// (difference 1,700,000) opens after-sales, while one at 2,900,000 (difference
				// 1,900,000) shows the refusal toast.
				if(time-dealTime<=1800000){
					Intent intent = new Intent().setClass(context, AfterSales.class);
					intent.putExtra("orderId", list.get(position).id);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "请在付款后30分钟之内申请售后", 3).show();
				}
			}
		});
		 return convertView;
	 }
	/**
	 * Holds one row's views and the image loader used for its picture.
	 */
	class ViewInfo {
        TextView title;
        TextView status;
        TextView introduce;
        TextView priceTime;
        TextView apply;
        TextView delete;
        TextView evaluate;
        NetworkImageView imageView;
        ImageLoader imageLoader ;
    }

}
