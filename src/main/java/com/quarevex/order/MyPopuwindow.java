/*
 * Builds two kinds of PopupWindow from layouts and returns them unshown, so the caller chooses
 * where to display them. pullList puts a ListView fed by PullListAdapter into a narrow drop-down,
 * and showAll fills a full-screen window with text and wires three click listeners. Both windows
 * are created focusable. showAll keeps its views in static fields, so each call replaces the
 * references left by the previous one.
 */
package com.quarevex.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.virtualaccount.R;

import java.util.List;

public class MyPopuwindow {

	/**
	 * Static references to the views of the most recent showAll popup. They are shared by all
	 * callers and overwritten on every call.
	 */
	private static LinearLayout mShowPopu;
	private static TextView mTVShow;
	private static TextView mTuiKuan;
	private static TextView mConfirm;

	/** 下拉列表弹窗 */
	public static PopupWindow pullList(
			Context context,
			List<String> list,
			AdapterView.OnItemClickListener listener, TextView tvMore) {
		View showView = LayoutInflater.from(context).inflate(
				R.layout.item_pull_list_listview_layout, null);
		// Width is a raw 130 pixels, not scaled for screen density. The final true makes the
		// window focusable, so it takes key and touch input.
		final PopupWindow pop = new PopupWindow(showView, 130,
				LayoutParams.WRAP_CONTENT, true);

		ListView listview = (ListView) showView
				.findViewById(R.id.item_pull_list_listview);
		PullListAdapter adapter = new PullListAdapter(list, context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listener);
		pop.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.pull_list_transparent_85_shape));

		return pop;
	}

	/**
	 * 显示详情内容的全屏弹窗
	 */

	public static PopupWindow showAll(Context context, String content,
			View.OnClickListener rootListener, View.OnClickListener confirmListener,
			View.OnClickListener refundListener) {
		View showView = LayoutInflater.from(context).inflate(
				R.layout.item_show_detail, null);
		final PopupWindow pop = new PopupWindow(showView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		mShowPopu = (LinearLayout) showView.findViewById(R.id.popu_show);
		mTVShow = (TextView) showView.findViewById(R.id.devolp_tv);
		mTuiKuan = (TextView) showView
				.findViewById(R.id.dialog_tv_confirm_tui);
		mConfirm = (TextView) showView.findViewById(R.id.dialog_tv_confirm);
		// rootListener handles taps on the root layout, refundListener handles dialog_tv_confirm_tui,
		// and confirmListener handles dialog_tv_confirm.
		mShowPopu.setOnClickListener(rootListener);
		mTuiKuan.setOnClickListener(refundListener);

		mTVShow.setText(content);
		mConfirm.setOnClickListener(confirmListener);
		return pop;
	}

}
