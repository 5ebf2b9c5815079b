/*
 * Binds news items to rows of item_game_zixun with a ViewHolder and loads each picture through
 * xUtils. The height helper works on whatever ListView it is given, not on the stored one.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.virtualaccount.R;
import com.solraTor.rootBean.ListData;

import java.util.List;

import org.xutils.x;

/**
 * Game news rows on the home page: picture, title, source and time. setListViewHeightBasedOnChildren
 * sizes the list to all its rows, since it sits inside the page's ScrollView.
 */
public class GameMessageInfoAdapter extends BaseAdapter {
	private List<ListData> messages;
	private Context context;
	private ListView listView;

	public GameMessageInfoAdapter(List<ListData> messages, Context context, ListView listView) {
		this.messages = messages;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_game_zixun, null);
			holder = new ViewHolder();
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_game_zixun_img);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListData data = messages.get(position);
		holder.tvTitle.setText(data.getTitle());
		// Source and time share one view, split by two spaces, e.g. source X and time 10:00 give X
		// 10:00.
		holder.tvTime.setText(data.getSource() + "  " + data.getFormatTime());
		// Bound on every call, so a recycled row gets the new row's picture.
		x.image().bind(holder.ivImg, data.getImg0());
		return convertView;
	}

	class ViewHolder {
		ImageView ivImg;
		TextView tvTitle;
		TextView tvTime;
	}

	/** 按所有行的高度之和设置 ListView 的高度 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Call this only after setAdapter; with no adapter the height is left as it is.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh instead of reused, and measure(0, 0) passes UNSPECIFIED for
			// both sides, so a row reports its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the dividers between them, e.g. three rows of 200 px and a 2 px divider give
		// 600 + 2 × 2 = 604.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
