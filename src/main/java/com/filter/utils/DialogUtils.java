/*
 * Builds the loading dialog entirely in code rather than from a layout, and separately sizes its
 * window. Neither method shows or dismisses the dialog; the caller does that.
 */
package com.filter.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" dialog shown while the filter screen waits for goods: a spinner with a short
 * text, sized to the screen by setDialogParams after show().
 */
public class DialogUtils {

	/** 创建“正在加载”提示框，由调用者 show()/dismiss() */
	public static AlertDialog createToastDialog(Activity activity) {
		// 16dp in pixels, e.g. density 2.0 gives 32 px, used around the content and between
		// spinner and text.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(activity);
		TextView textView = new TextView(activity);
		textView.setText("正在加载，请稍候...");
		textView.setPadding(padding, 0, 0, 0);
		layout.addView(progressBar);
		layout.addView(textView);

		AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
		// Touching outside leaves the dialog up; the back key can still cancel it because
		// setCancelable is left at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 对话框宽度设为屏幕宽度的 4/5，居中显示 */
	public static void setDialogParams(AlertDialog dialog, WindowManager manager) {
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Integer math multiplies first, e.g. 1080 * 4 / 5 = 864 px; the height keeps its current
		// value.
		params.width = metrics.widthPixels * 4 / 5;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
	}
}
