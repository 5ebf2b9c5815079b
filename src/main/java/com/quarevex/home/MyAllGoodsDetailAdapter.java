/*
 * Fills a list with order rows and picks one of two row layouts for each item. Orders whose type
 * is 游戏币 or 金币 get the coin top-up layout, and all others get the normal layout. getView asks
 * getItemViewType for the kind, inflates or reuses a row, then copies the title, description,
 * status and a 合计 line of price plus formatted time into its text views. The row being bound and
 * its holder sit in shared fields that each getView call overwrites. Normal rows also load their
 * first picture through Volley.
 */
package com.quarevex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;
import com.quarevex.order.OrderDataBean;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

/*
 * 全部的订单
 */
public class MyAllGoodsDetailAdapter extends BaseAdapter {
	private Context context;
   private List<OrderDataBean> mdata;
	private OrderDataBean bean;
	private ViewInfo viewInfo;//正常的
	private ViewGold vGold;//充值金币订单
	private String urlPic;
	private RequestQueue mQueue;

	public MyAllGoodsDetailAdapter(Context context, List<OrderDataBean> data) {
		this.context=context;
		this.mdata = data;
		this.mQueue = Volley.newRequestQueue(context);
		// The base picture URL is read once here, so later changes to
		// GlobleConnectUrlUtil.picturedownloadUrl do not reach this adapter.
		urlPic=GlobleConnectUrlUtil.picturedownloadUrl;
	}
	

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return mdata==null?0:mdata.size();
	}

   @Override
public int getItemViewType(int position) {
	 // The type text is matched exactly, so any other value gives the normal layout 0.
	 String type=mdata.get(position).type;
	 if(type.equals("游戏币")||type.equals("金币")){
		 return 1;//充值金币订单的
	 }else{
	return 0;
	 }
}
   /*
    * 是两个布局样式
    */
@Override
public int getViewTypeCount() {
	// Must stay 2, because getItemViewType returns only 0 or 1, and view types have to stay below
	// this count.
	return 2;
}
	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an order's id shifts when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		bean = mdata.get(position);
	/*
	 *得到订单的类型 
	 */
		int type=getItemViewType(position);
		// A fresh row is inflated when there is nothing to recycle or the recycled view carries no
		// holder tag; otherwise the holder is read from the tag as the class that matches the
		// type.
		if(convertView==null||convertView.getTag()==null){
			switch (type) {
			case 0://不是充值金币
				viewInfo=new ViewInfo();
				convertView=LayoutInflater.from(context).
				inflate(R.layout.adapter_order_all, null);
				viewInfo.title = (TextView) convertView.findViewById(R.id.order_title);
				viewInfo.status = (TextView) convertView.findViewById(R.id.order_status);
				viewInfo.introduce = (TextView) convertView.findViewById(R.id.shop_name);
				viewInfo.createTime = (TextView) convertView.findViewById(R.id.order_priceTime);
				viewInfo.imageView = (NetworkImageView) convertView.findViewById(R.id.pic_order);
				 // Each inflated normal row gets its own ImageLoader and BitmapCache, and all of
				 // them share the adapter's request queue.
				 viewInfo.imageLoader =new ImageLoader(mQueue, new BitmapCache());
				 viewInfo.fukuang=(TextView) convertView.findViewById(R.id.fukuang);
				 viewInfo.cancel=(TextView) convertView.findViewById(R.id.cancel_order);
				break;
			case 1://充值金币
				vGold=new ViewGold();
				convertView=LayoutInflater.from(context).
				inflate(R.layout.order_curreny_item, null);
				vGold.status=(TextView) convertView.findViewById(R.id.order_status_bi);
				vGold.title=(TextView) convertView.findViewById(R.id.shop_biaoti);
				vGold.introduce=(TextView) convertView.findViewById(R.id.order_jieshao);
				vGold.priceTime=(TextView) convertView.findViewById(R.id.order_priceTime);
				vGold.cancel=(TextView) convertView.findViewById(R.id.delete_orderbi);
				vGold.alipay=(TextView) convertView.findViewById(R.id.play_monery);
				break;
			default:
				break;
			}
		
		}else{	
			switch (type) {
			case 0:
				viewInfo=(ViewInfo) convertView.getTag();
				break;
				case 1:
					vGold=(ViewGold) convertView.getTag();
					break;
			default:
				break;
			}	
		}
		switch (type) {
		case 0:
		//正常的订单
			viewInfo.introduce.setText(bean.title);
			viewInfo.title.setText(bean.description);//订单的标题
		String time=ValidationUtils.chooseTime(bean.createTime);
			// For a price of 12.5 the text reads "合计: ¥12.5 " followed by the formatted time.
			String result="合计:"+" ¥"+bean.price+" "+time;
			viewInfo.createTime.setText(result);//总价格
			viewInfo.status.setText(bean.dealStatus);//订单的状态
			viewInfo.cancel.setVisibility(View.GONE);//取消订单按钮隐藏
			viewInfo.fukuang.setVisibility(View.GONE);
			// Only the first comma-separated path is shown: for "a.jpg,b.jpg" the URL becomes
			// urlPic plus "a.jpg", and the literal text "null" skips loading.
			String[] picStr=bean.picturePath.split(",");
			if(!picStr[0].equals("null")){
				String newUrl=urlPic+picStr[0];
				viewInfo.imageView.setImageUrl(newUrl,viewInfo.imageLoader);
			}
		break;
		case 1:
			//充值游戏币订单
			vGold.title.setText(bean.title);
			vGold.status.setText(bean.dealStatus);
			vGold.introduce.setText(bean.description);
		String time2=ValidationUtils.chooseTime(bean.createTime);
			vGold.priceTime.setText("合计:"+" ¥"+bean.price+" "+time2);
			// Cancel and pay actions are hidden in both layouts, so every row is display-only.
			vGold.cancel.setVisibility(View.GONE);//取消
			vGold.alipay.setVisibility(View.GONE);//付款
			break;

		default:
			break;
		}
		
		return convertView;
	}
	  class ViewInfo{
		 TextView title;
		 TextView status;
		 TextView introduce;
		TextView price;
		 TextView createTime;
		NetworkImageView imageView;
		ImageLoader imageLoader;
		TextView fukuang;//付款
		TextView cancel;
		
	}
	  private class ViewGold{
		 TextView title;
		 TextView status;
		 TextView introduce;
		 TextView priceTime;//订单的时间和金额
		 TextView cancel;//取消
		 TextView alipay;//付款
	  }

}
