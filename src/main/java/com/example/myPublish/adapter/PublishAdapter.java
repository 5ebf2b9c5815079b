/*
 * Lists goods the current user has put up and lets each row take its goods off sale. getView turns
 * one MyPublishGoodsBean into a row, reusing inflated rows through a ViewHolder kept as the view's
 * tag, and gives the row's button a MyClickListener holding its position. A click sends a GET with
 * the goods id on the shared Volley queue. A reply containing 成功 shows a toast and calls reFresh
 * on the owning PublishActiveFragment; any other reply shows a failure toast.
 */
package com.example.myPublish.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.myPublish.fragment.PublishActiveFragment;
import com.example.myorder.MyPublishing;
import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import java.util.List;

import org.xutils.x;

public class PublishAdapter extends BaseAdapter {
	private Context context;
	private List<MyPublishGoodsBean> contents;
	private PublishActiveFragment fragment;
	public PublishAdapter(Context context,List<MyPublishGoodsBean> contents,PublishActiveFragment fragment) {
		this.context = context;
		this.contents = contents;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so after a reload the same id names a different item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyPublishGoodsBean content = contents.get(position);
		String title = content.getTitle();
		String gameName = content.getGame(); 
		String gameArea = content.getSpace();
		String gameServer = content.getServer();
		String stock = content.getStock();
		String price = content.getPrice();
		String type = content.getType();
		String picPath = null;
		// picturePath may list several files separated by commas, and only the first is shown. For
		// "a.jpg,b.jpg" the URL is picturedownloadUrl + "a.jpg". With no path the row falls back
		// to the default picture below.
		if(content.getPicturePath()!=null){
			picPath = GlobleConnectUrlUtil.picturedownloadUrl+content.getPicturePath().split(",")[0];
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_of_publish_saling, null);
			holder = new ViewHolder();
			holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_title);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_game_area);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			holder.btDel = (TextView) convertView.findViewById(R.id.btn_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvTitle.setText(title);
		holder.tvArea.setText(gameName+"/"+gameArea+"/"+gameServer);
		holder.tvTotalPrice.setText("总计：￥"+price);
		holder.tvType.setText(type+"/库存"+stock);
		// A fresh listener is set on every bind, so a recycled row's button acts on the item it
		// now shows, not the one it was inflated for.
		holder.btDel.setOnClickListener(new MyClickListener(position));
		
		// The publisher label comes from the logged-in user, not from the goods, so every row
		// shows the same name.
		if(MyApplication.userInfo.getNickname()!=null){
			holder.tvPublisher.setText("发布者："+MyApplication.userInfo.getNickname());
		}else{
			holder.tvPublisher.setText("发布者：未知");
		}
		// The default image is set explicitly so that a recycled row does not keep the previous
		// item's picture.
		if(picPath!=null){
			x.image().bind(holder.ivPicture, picPath);
		}else{
			holder.ivPicture.setImageResource(R.drawable.defualt_pic_shop);
		}
		return convertView;
	}
	private ViewHolder holder;

	class ViewHolder {
		TextView tvPublisher;
		TextView tvTitle;
		TextView tvStatus;
		TextView tvArea; 
		TextView tvType; 
		TextView tvTotalPrice; 
		TextView btDel;
		ImageView ivPicture; 
	}
	class MyClickListener implements android.view.View.OnClickListener {
		private int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The id is looked up by position at click time, so it belongs to whatever item sits
			// at that index in contents then.
			String orderId = contents.get(position).getId();

			String url = GlobleConnectUrlUtil.DownGoodsUrl+"?goodsId="+orderId;

			StringRequest request = new StringRequest(url,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("TAG", response);
					if(response.contains("成功")){
						MyPublishing.showToast(context, "下架成功！");
						fragment.reFresh();
					}else{
						MyPublishing.showToast(context, "下架失败！");
					}
					
				}
			}, null);
			MyApplication.getHttpQueues().add(request);
		}

	}
}
