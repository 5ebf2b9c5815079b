/*
 * Binds a list of SortModel rows to a ListView and indexes them by first letter. getView asks
 * getSectionForPosition for the row's letter as a char code, then getPositionForSection scans from
 * the top for the first row with that letter; the heading shows only when that scan lands on the
 * row itself. Rows of one letter therefore get a single heading at the earliest of them, so the
 * list reads as grouped only when it arrives sorted by letter. updateListView swaps in a whole new
 * list and redraws.
 */
package com.filter.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.virtualaccount.R;

import java.util.List;

/**
 * Rows of the A-Z game / area / server list. The first row of each letter shows that letter as a
 * catalog heading above the name.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference, not copied; updateListView replaces it.
	 */
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 列表数据变化时（如搜索过滤）调用 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		SortModel model = list.get(position);
		// A recycled row brings its ViewHolder in the tag, so findViewById runs only when a new
		// row is inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 该字母第一次出现的位置显示分类标题
		int section = getSectionForPosition(position);
		// Example: letters A, A, B put headings on rows 0 and 2; row 1's section 'A' (65) maps
		// back to row 0, so its heading is GONE. The GONE branch matters because a recycled row
		// may still carry a visible heading.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(model.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/** 某一行所属分类字母的 char 值 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code, e.g. "B" gives 66; throws if sortLetters is null or empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 该分类字母第一次出现的行，没有时为 -1 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so every getView call costs O(n) and the first match wins; a
		// section with no row returns -1, which matches no position.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
