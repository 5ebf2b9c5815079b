/*
 * Feeds a grid of goods from a GoodsDataBean list. getView reuses cells through a tagged ViewInfo
 * holder, sets each cell's title and first picture, and attaches a click listener that opens
 * AuctionShopsDtails with that goods' userId, id and type. The list is held by reference and read
 * again at click time.
 */
package com.auction.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.quarevex.home.BitmapCache;
import com.quarevex.home.GoodsDataBean;

import java.util.List;

import org.xutils.x;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * Grid adapter for goods titles. Each cell shows its goods' first picture.
 */
public class LikeAuctionAdapter extends BaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * Holds the holder of whichever cell was bound last; getView overwrites it on every call, so
	 * it carries no state from one call to the next.
	 */
	private ViewInfo vInfo;

	/**
	 * A single Volley queue is made per adapter and shared by every ImageLoader created in
	 * getView.
	 */
	private RequestQueue mQueue;
	/**
	 * 存储查询到的商品数据
	 */
	private List<GoodsDataBean> list;

	/**
	 * 商品图片链接地址
	 */
	private String picUrlHead = GlobleConnectUrlUtil.URLHead + "/Eyou/file/download?path=";

	private class ViewInfo {
		TextView title;
		ImageView imageView;
		ImageLoader imageLoader;
	}

	public LikeAuctionAdapter(Context context, List<GoodsDataBean> list) {
		this.context = context;
		mQueue = Volley.newRequestQueue(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so getItem and getView are not asked for positions in
		// that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsDataBean goodsbean = list.get(position);

		// A recycled view is only reused when it carries a holder tag; otherwise a fresh cell,
		// holder and ImageLoader with its own BitmapCache are created.
		if (convertView == null || convertView.getTag() == null) {// 第一次加载
			vInfo = new ViewInfo();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_game_list, null);
			vInfo.title = (TextView) convertView.findViewById(R.id.title);
			vInfo.imageView = (ImageView) convertView.findViewById(R.id.gamePic);
			vInfo.imageLoader = new ImageLoader(mQueue, new BitmapCache());
			convertView.setTag(vInfo);
		} else {
			vInfo = (ViewInfo) convertView.getTag();
		}
		vInfo.title.setText(goodsbean.game);
		// 显示商品的第一张图片
		String picUrl = picUrlHead + (goodsbean.picturePath == null ? "" : goodsbean.picturePath.split(",")[0]);
		if (picUrl != null && !picUrl.equals("")) {
			x.image().bind(vInfo.imageView, picUrl);
		}
		// The listener is set again on every bind, so it opens this cell's goods.
		vInfo.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bean is looked up again at click time by the captured position, so it
				// reflects whatever the list holds at that index when tapped.
				GoodsDataBean bean = list.get(position);
				Intent in = new Intent();
				in.setClass(context, AuctionShopsDtails.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", bean.userId);
				bundle.putString("goodsId", bean.id);
				bundle.putString("type", bean.type);
				in.putExtras(bundle);
				context.startActivity(in);
			}
		});
		
		return convertView;
	}

}
