/*
 * Turns each relative picture path into a full URL at bind time and lets Volley's NetworkImageView
 * fetch it through an ImageLoader owned by this adapter. Each adapter instance builds its own
 * BitmapCache, so cells of one adapter share cached images but separate adapters do not.
 */
package com.quarevex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

/**
 * Picture strip of a goods page: one cell per picture path, loaded from the file download URL.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] pictures;
	private ImageLoader imageLoader;

	/** pictures are the server's relative paths, e.g. {"a.jpg", "b.jpg"} */
	public GridViewAdapter(Context context, String[] pictures) {
		mContext = context;
		this.pictures = pictures;
		imageLoader = new ImageLoader(MyApplication.getHttpQueues(), new BitmapCache());
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid instead of a crash.
		return pictures == null ? 0 : pictures.length;
	}

	@Override
	public Object getItem(int position) {
		return pictures[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_view_shop_img, null);
			imageView = (NetworkImageView) convertView.findViewById(R.id.iv_show);
			// The tag holds the NetworkImageView itself, which serves as the holder for this
			// single-view cell.
			convertView.setTag(imageView);
		} else {
			imageView = (NetworkImageView) convertView.getTag();
		}
		// Example: "a.jpg" is appended to picturedownloadUrl with no separator added. On a
		// recycled cell, a new URL makes NetworkImageView drop its earlier load.
		imageView.setImageUrl(GlobleConnectUrlUtil.picturedownloadUrl + pictures[position], imageLoader);
		return convertView;
	}
}
