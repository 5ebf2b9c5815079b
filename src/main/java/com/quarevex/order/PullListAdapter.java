/*
 * Supplies one text row per string of the given list to a list widget. A row is inflated only when
 * no recycled view is offered, and its TextView is kept in the row's tag, so later binds skip the
 * view lookup. Count, item and id all come straight from the list, and the id is simply the
 * position.
 */
package com.quarevex.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.virtualaccount.R;

import java.util.List;

/**
 * Rows of the drop-down list in MyPopuwindow: one text per entry ("问题申诉", "取消订单", ...).
 */
public class PullListAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public PullListAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pull_list_layout, null);
			textView = (TextView) convertView.findViewById(R.id.item_pull_list_textview);
			// The tag holds the TextView so that a recycled row can get it back without
			// findViewById.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(list.get(position));
		return convertView;
	}
}
