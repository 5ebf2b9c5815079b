/*
 * Grid adapter that shows HotGameBean entries as a title and an icon, and opens
 * FilterShopingActivity for a game when its icon is tapped. Views are recycled through a ViewInfo
 * holder stored in the view tag. Each icon path is appended to the picture download base URL with
 * only its file name URL-encoded, and xUtils loads the image.
 */
package com.quarevex.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.filter.selectshop.activity.FilterShopingActivity;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.xutils.x;

public class TestAdapter extends BaseAdapter {
	private String imageUrl;
	private Context context;
	private RequestQueue mQueue;
	private List<HotGameBean> list;
	public TestAdapter(Context context, List<HotGameBean> list) {
		this.context = context;
		mQueue=Volley.newRequestQueue(context);
		this.list = list;
		imageUrl=GlobleConnectUrlUtil.picturedownloadUrl;
	}
        
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return null == list ? 0 : list.size();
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

		final HotGameBean bean = list.get(position);

		ViewInfo vInfo = null;
		// A recycled view that has no tag is inflated again rather than cast.
		if (null == convertView || null == convertView.getTag()) {
			vInfo = new ViewInfo();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_game_list, null);
			vInfo.title = (TextView) convertView.findViewById(R.id.title);
			vInfo.imageView = (ImageView) convertView.findViewById(R.id.gamePic);
			vInfo.imageLoader = new ImageLoader(mQueue, new BitmapCache());
			
			convertView.setTag(vInfo);
			
		}else {
			vInfo = (ViewInfo) convertView.getTag();
		}
		vInfo.title.setText(bean.name);
		final String name=bean.name;
		if(list.get(position).icon!=null&&!list.get(position).icon.equals("")){
			// only the file name part is URL-encoded; the directory and extension stay as they are
			String head=list.get(position).icon.substring(0, list.get(position).icon.lastIndexOf("/")+1);
			// For an icon "games/a b.png", head is "games/", last is "a b" and end is ".png",
			// which gives "games/a+b.png" after the base URL. The icon must have a '.' after its
			// last '/', because the substrings rely on both indexes.
			String last=list.get(position).icon.substring(list.get(position).icon.lastIndexOf("/")+1, list.get(position).icon.lastIndexOf("."));
			String end=list.get(position).icon.substring(list.get(position).icon.lastIndexOf("."),list.get(position).icon.length());
			Log.i("TAG", imageUrl+list.get(position).icon);
		try {
			x.image().bind(vInfo.imageView, imageUrl+head+URLEncoder.encode(last,"UTF-8")+end);
			Log.i("TAG", imageUrl+head+URLEncoder.encode(last,"UTF-8")+end);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		}
		// The listener is set again on every bind and replaces the one left from the view's
		// earlier position, so a recycled view opens the game it now shows; name is captured per
		// call.
		vInfo.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.putExtra("gameName", name);
				it.putExtra("inter", "game");
				it.setClass(context, FilterShopingActivity.class);
				context.startActivity(it);
			}
		});
		return convertView;
	}

	/**
	 * Holder kept in the view tag so the child views are looked up once for each inflated view.
	 */
	private class ViewInfo {
		TextView title;
		ImageLoader imageLoader;
		ImageView imageView;
	}

 
}
