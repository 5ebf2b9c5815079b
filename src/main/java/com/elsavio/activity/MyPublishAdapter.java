/*
 * Binds each published-goods entry to a row of the item_my_publish_goods layout. getView inflates
 * a row only when no recycled view is offered and caches its child views in a ViewHolder kept as
 * the row's tag. It then fills the title, game, space, server and formatted creation time from the
 * entry at that position.
 */
package com.elsavio.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.virtualaccount.R;
import com.example.virtualaccount.util.ValidationUtils;

import java.util.List;

public class MyPublishAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied here, so getCount and getView see the caller's later changes
	 * once the view redraws.
	 */
	private List<MyPublicGoodsBean> list;

	public MyPublishAdapter(Context context, List<MyPublicGoodsBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads the list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row gets its holder once, and a recycled row reuses the holder from its tag,
			// so findViewById runs only once per inflated row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_publish_goods, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mGoodsDetail.setText(list.get(position).getTitle());
		holder.mGameArea.setText("游戏名: " + list.get(position).getGame());
		holder.mPeople.setText("游戏区: " + list.get(position).getSpace());
		holder.mPrice.setText("游戏服: " + list.get(position).getServer());
		// The visibility of all three buttons is set on every bind, so a recycled row always shows
		// only the service button, whatever it showed before.
		holder.mConduct.setVisibility(View.GONE);
		holder.mExcel.setVisibility(View.GONE);
		holder.mService.setVisibility(View.VISIBLE);
		holder.mService.setText("下架");
		holder.mShowTime.setText(ValidationUtils.chooseTime(list.get(position).getCreateTime()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	/**
	 * Holds the row's child views, looked up once in the constructor by their
	 * item_my_publish_goods ids.
	 */
	class ViewHolder{
		private TextView mShowTime;
		private TextView mGoodsDetail;
		private TextView mGameArea;
		private TextView mPeople;
		private TextView mPrice;
		private Button mService;
		private Button mConduct;
		private Button mExcel;
		private TextView mSellStatus;
		public ViewHolder(View v) {
			mShowTime = (TextView) v.findViewById(R.id.item_my_public_tv_time_show);
			mGoodsDetail = (TextView) v.findViewById(R.id.item_my_public_googs_detail);
			mConduct = (Button) v.findViewById(R.id.item_my_public_btn_conduct);
			mExcel = (Button) v.findViewById(R.id.item_my_public_btn_excel_order);
			mService = (Button) v.findViewById(R.id.item_my_public_btn_service);
			mGameArea = (TextView) v.findViewById(R.id.item_my_public_tv_ganme_area);
			mPeople = (TextView) v.findViewById(R.id.item_my_public_tv_people);
			mPrice = (TextView) v.findViewById(R.id.item_my_public_tv_price);
		}
	}
}
