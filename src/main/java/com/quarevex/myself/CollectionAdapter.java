/*
 * Backs a list of collected goods and lets each row cancel its collection. The adapter reads the
 * user id from the userInfo preferences once, at construction. getView reuses row views through
 * the ViewInfo holder stored as the view tag, fills the title, game and price text, and loads the
 * first picture path through Volley's NetworkImageView. Each row's cancel button sends a GET to
 * cancelAttentionUrl. On status 0, the row's item is removed from the same list the caller passed
 * in, and the list refreshes.
 */
package com.quarevex.myself;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.example.virtualaccount.R;
import com.quarevex.home.BitmapCache;
import com.quarevex.home.GoodsDataBean;
import com.quarevex.home.collectBean;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private Context mContext;

	private List<GoodsDataBean> list;
	private RequestQueue mQueue;
	/**
	 * Base download URL. Each row appends its first picture path to it.
	 */
	private String urlPic = "";

	GoodsDataBean bean;
	private String userId;

	public CollectionAdapter(Context context, List<GoodsDataBean> data) {
		this.mContext = context;
		this.list = data;

		mQueue = Volley.newRequestQueue(context);
		urlPic = GlobleConnectUrlUtil.picturedownloadUrl;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			userId = sharedPreferences.getString("id", "");
		}

	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift whenever an item is removed.
		return position;
	}

	private ViewInfo vInfo;
	private int itemClicked;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = list.get(position);
		itemClicked = position;
		// the click listener must use this row's item, not the last one bound
		final GoodsDataBean rowBean = bean;
		final int rowPosition = position;
		// A recycled view without a tag is inflated again, so every row used below is sure to
		// carry a ViewInfo.
		if (convertView == null || convertView.getTag() == null) {
			vInfo = new ViewInfo();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.collection_adapter, null);
			vInfo.title = (TextView) convertView.findViewById(R.id.introduce);
			vInfo.gameServer = (TextView) convertView
					.findViewById(R.id.gamezone);
			vInfo.price = (TextView) convertView
					.findViewById(R.id.sale_monery);
			vInfo.guanzhu = (TextView) convertView
					.findViewById(R.id.shop_guanzhu);
			vInfo.imageView = (NetworkImageView) convertView
					.findViewById(R.id.game_detailpic);
			// Each newly inflated row gets its own ImageLoader with a new BitmapCache. Recycled
			// rows keep the loader they were created with.
			vInfo.imageLoader = new ImageLoader(mQueue, new BitmapCache());

			convertView.setTag(vInfo);
		} else {
			vInfo = (CollectionAdapter.ViewInfo) convertView.getTag();
		}

		// picturePath is a comma-separated list, and only its first entry is shown. For
		// "a.jpg,b.jpg" the image URL is urlPic + "a.jpg".
		String[] picStr = list.get(position).picturePath.split(",");
		String newUrl = urlPic + picStr[0];

		vInfo.title.setText("商品介绍：" + bean.title);
		vInfo.gameServer.setText("游戏名：" + bean.game + "/" + bean.space + "/"
				+ bean.server);
		vInfo.price.setText("价格" + bean.price);

		// An empty first entry skips setImageUrl, so a recycled row keeps whatever image it last
		// showed.
		if (newUrl != null && !newUrl.equals("") && !picStr[0].equals("")
				&& picStr[0] != null)
			vInfo.imageView.setImageUrl(newUrl, vInfo.imageLoader);
		// A new listener replaces the old one on every bind, so a recycled row never cancels the
		// item it showed before.
		vInfo.guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = GlobleConnectUrlUtil.cancelAttentionUrl
						+ "?userId=" + userId + "&goodsId=" + rowBean.id;
				StringRequest quxiao = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (response != null) {
									Gson gson = new Gson();
									collectBean collectObject = gson.fromJson(
											response,
											collectBean.class);
									if (collectObject.status == 0) {
										// Removal uses rowBean, the object itself, rather than the
										// position. A row that moved after an earlier removal
										// still deletes the right item. This edits the caller's
										// list directly.
										list.remove(rowBean);
										notifyDataSetChanged();
										Toast.makeText(mContext, "你已取消关注",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mContext,
												collectObject.msg,
												Toast.LENGTH_SHORT).show();
									}
								}
							}

						}, null);
				mQueue.add(quxiao);
			}
		});
		return convertView;
	}

	/**
	 * Row view holder kept as the convertView tag so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewInfo {
		TextView title;
		TextView gameServer;
		TextView price;
		TextView guanzhu;

		NetworkImageView imageView;
		ImageLoader imageLoader;

	}

}
