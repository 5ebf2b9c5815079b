/*
 * Feeds a list of goods from a GoodsDataBean list. Each row shows the title, price in yuan, seller
 * type, a fixed reputation line and the first picture. Rows are reused through a tagged ViewInfo
 * holder. The picture is loaded through a Volley NetworkImageView, using that row's ImageLoader.
 */
package com.auction.me;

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
import com.quarevex.home.BitmapCache;
import com.quarevex.home.GoodsDataBean;

import java.util.List;
import com.velteTo.util.GlobleConnectUrlUtil;

public class TodayAuctionAdatper extends BaseAdapter {
	/**
	 * Overwritten on every getView call with the holder of the row being bound.
	 */
	private ViewInfo vInfo;
	private List<GoodsDataBean> mlist;
	private Context context;
	private RequestQueue  mQueue;
	 private class ViewInfo{
		TextView name;
		TextView price;
		TextView person;
		TextView degree;
		NetworkImageView imageView;
		ImageLoader imageLoader;
	}
	 //适配器产生
    public TodayAuctionAdatper(Context context,List<GoodsDataBean> mlist ){
    	this.context = context;
    	this.mlist = mlist;
    	// One Volley request queue per adapter, shared by every row's ImageLoader.
    	mQueue = Volley.newRequestQueue(context);
    }
	@Override
	public int getCount() {
		return mlist == null? 0:mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsDataBean  bean = mlist.get(position);
		// Reuse needs both a recycled view and its holder tag; a new row also gets its own
		// ImageLoader and BitmapCache, so cached pictures are not shared between rows.
		if(convertView==null || convertView.getTag()==null){
			vInfo = new ViewInfo();
			convertView = LayoutInflater.from(context).inflate(R.layout.today_auction_adapter, null);
			vInfo.name = (TextView)convertView.findViewById(R.id.shop_name);
			vInfo.price = (TextView)convertView.findViewById(R.id.shop_price);
			vInfo.person = (TextView)convertView.findViewById(R.id.shop_person);
			vInfo.degree = (TextView)convertView.findViewById(R.id.shop_dregg);
			vInfo.imageView = (NetworkImageView) convertView.findViewById(R.id.show_pic);
			vInfo.imageLoader = new ImageLoader(mQueue, new BitmapCache());
			convertView.setTag(vInfo);
		}else{
			vInfo = (ViewInfo)convertView.getTag();
		}
		vInfo.name.setText("商品名："+bean.title);
		vInfo.price.setText(bean.price+"元");
		vInfo.person.setText("商家类型："+bean.sellerType);
		// The reputation text is the same five-star string for every row; no bean field feeds it.
		vInfo.degree.setText("商家信誉度为：5星");
		String picUrl=GlobleConnectUrlUtil.URLHead + "/Eyou/file/download?path=";
		// The first entry of a comma-separated picturePath is used, so "p1.png,p2.png" loads
		// p1.png, and a null path leaves only the prefix.
		picUrl += bean.picturePath == null ? "" : bean.picturePath.split(",")[0];
		if(picUrl != null && !picUrl.equals("")){
			// setImageUrl lets the NetworkImageView request the picture through the given
			// ImageLoader for the row's current URL, so a reused row shows the newly bound item's
			// picture.
			vInfo.imageView.setImageUrl(picUrl,vInfo.imageLoader);
		}
		return convertView;
	}

}
