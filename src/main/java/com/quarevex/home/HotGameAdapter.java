/*
 * Backs the home page hot-games list, with each row showing two games side by side and at most
 * five rows. Row p takes games 2p and 2p+1 from the list. Each icon URL is built by splitting the
 * icon path into directory, base name and extension, URL-encoding only the base name in UTF-8, and
 * prefixing the picture download URL; xUtils then binds the image. Tapping either picture opens
 * FilterShopingActivity with that game's name.
 */
package com.quarevex.home;

import android.content.Context;
import android.content.Intent;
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

public class HotGameAdapter extends BaseAdapter{
	
	private Context context;
	private List<HotGameBean> list;
	private ViewInfo vInfo;
	private RequestQueue mQueue;
	private String urlPic; 
	private int index=1;
	public HotGameAdapter(Context context,List<HotGameBean> list) {
		this.context=context;
		this.list=list;
		mQueue = Volley.newRequestQueue(context);
		urlPic = GlobleConnectUrlUtil.picturedownloadUrl;
	}
	@Override
	public int getCount() {
		// At most 5 rows of two games each; an odd last game has no row.
		return null==list?0:Math.min(5, list.size()/2);
	}

	@Override
	public Object getItem(int position) {
		return null==list?null:5;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView||null==convertView.getTag()){
			vInfo=new ViewInfo();
			convertView=LayoutInflater.from(context).inflate(R.layout.home_hotgame_list, null);
			vInfo.title=(TextView) convertView.findViewById(R.id.game_title1);
			vInfo.title2=(TextView) convertView.findViewById(R.id.game_title2);
			vInfo.imageView=(ImageView) convertView.findViewById(R.id.hotgame1);
			vInfo.imageView2=(ImageView) convertView.findViewById(R.id.hotgame2);
			vInfo.imageLoader=new ImageLoader(mQueue, new BitmapCache());
			vInfo.imageLoader2=new ImageLoader(mQueue, new BitmapCache());
			convertView.setTag(vInfo);
		}else{
			vInfo=(ViewInfo) convertView.getTag();
		}
		// Row index p maps to list entries 2p and 2p+1, e.g. row 2 shows games 4 and 5.
		final String gameName=list.get(position*2).name;
		final String gameName2=list.get(position*2+1).name;
		vInfo.title.setText(gameName);
		vInfo.title2.setText(gameName2);
		
		// icon must contain "/" followed later by ".", or substring throws; e.g. "/icons/hot
		// game.png" splits into "/icons", "/hot game" and ".png", and the middle part is encoded
		// together with its leading slash.
		String head=list.get(position*2).icon.substring(0, list.get(position*2).icon.lastIndexOf("/"));
		String last=list.get(position*2).icon.substring(list.get(position*2).icon.lastIndexOf("/"), list.get(position*2).icon.lastIndexOf("."));
		String end=list.get(position*2).icon.substring(list.get(position*2).icon.lastIndexOf("."), list.get(position*2).icon.length());
		try {
			// Every Java platform supports UTF-8, so this catch exists only because the exception
			// is checked.
			x.image().bind(vInfo.imageView, urlPic+head+URLEncoder.encode(last, "UTF-8")+end);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String head1=list.get(position*2+1).icon.substring(0, list.get(position*2+1).icon.lastIndexOf("/"));
		String last1=list.get(position*2+1).icon.substring(list.get(position*2+1).icon.lastIndexOf("/"), list.get(position*2+1).icon.lastIndexOf("."));
		String end1=list.get(position*2+1).icon.substring(list.get(position*2+1).icon.lastIndexOf("."), list.get(position*2+1).icon.length());
		try {
			x.image().bind(vInfo.imageView2, urlPic+head1+URLEncoder.encode(last1, "UTF-8")+end1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Listeners are set on every bind, so a recycled row opens the games it now shows, using
		// the names captured in the final locals.
		vInfo.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in=new Intent();
				in.putExtra("gameName", gameName);
				in.putExtra("inter", "game");
				in.setClass(context, FilterShopingActivity.class);
				context.startActivity(in);
			}
		});
		vInfo.imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in=new Intent();
				in.putExtra("gameName", gameName2);
				in.putExtra("inter", "game");
				in.setClass(context, FilterShopingActivity.class);
				context.startActivity(in);
			}
		});
		return convertView;
	}
	private class ViewInfo{
		TextView title;
		TextView title2;
		ImageView imageView;
		ImageView imageView2;
		ImageLoader imageLoader;
		ImageLoader imageLoader2;
	}
	
}
