/*
 * Shows one network image per path in a comma-separated string. Each path is appended to the file
 * download URL as its path parameter and loaded by a Volley ImageLoader into a NetworkImageView.
 * Each cell's holder is stored as its view tag, so recycled cells only get a new URL.
 */
package com.quarevex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

public class GridAdapter extends BaseAdapter{
	private Context mContext;
	private RequestQueue mQueue;
	private String[] picUrl;
	private ViewInfo vInfo;
	/**
	 * Paths are appended as they are, without URL encoding.
	 */
	private final String urlDown=GlobleConnectUrlUtil.URLHead + "/file/download?path=";
	
	public GridAdapter(Context context,String urlPic) {
		mContext=context;
		// "a.png,b.png" gives two cells and "" gives one cell with an empty path; urlPic must be
		// non-null, and since split never returns null, the null checks below never fire.
		picUrl=urlPic.split(",");
		mQueue=Volley.newRequestQueue(context);
	}
	
	@Override
	public int getCount() {
		
		return null==picUrl?0:picUrl.length;
	}

	@Override
	public Object getItem(int position) {
		return null==picUrl?null:picUrl[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String url=picUrl[position];
		if(null==convertView||null==convertView.getTag()){
			vInfo=new ViewInfo();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.grid_adapter, null);
			vInfo.imageView=(NetworkImageView) convertView.findViewById(R.id.grid_detailpic);
			// Each new cell gets its own ImageLoader backed by its own BitmapCache instance.
			vInfo.imageLoader=new ImageLoader(mQueue, new BitmapCache());
			convertView.setTag(vInfo);
		}else{
			vInfo=(ViewInfo) convertView.getTag();
		}
		String newUrl=urlDown+url;
		if(null!=newUrl&&!newUrl.equals("")){
		// The NetworkImageView loads the URL through the loader and shows the new image when a
		// recycled cell is given a different URL.
		vInfo.imageView.setImageUrl(newUrl, vInfo.imageLoader);
		}
		return convertView;
	}
	private class ViewInfo{
		NetworkImageView imageView;
		ImageLoader imageLoader;
	}

}
