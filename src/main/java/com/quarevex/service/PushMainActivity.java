/*
 * Screen whose title and text depend on the launching intent. A pushType of message picks one
 * fixed title and empty-state text, and any other value picks the other pair. The back image
 * finishes the activity.
 */
package com.quarevex.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.virtualaccount.R;

public class PushMainActivity extends Activity {
	private TextView tvInfo;
	private TextView tvPush;
	private ImageView ivBack;
	private String title;
	private String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_main);

		// The pushType extra is required: without it getStringExtra returns null and equals
		// throws.
		if (getIntent().getStringExtra("pushType").equals("message")) {
			info = "暂无消息通知！";
			title = "消息通知";
		} else {
			info = "暂无订单通知！";
			title = "订单通知";
		}
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvPush = (TextView) findViewById(R.id.tv_Push);
		ivBack = (ImageView) findViewById(R.id.my_back_push);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PushMainActivity.this.finish();
			}
		});
		tvPush.setText(title);
		tvInfo.setText(info);

	}
}
