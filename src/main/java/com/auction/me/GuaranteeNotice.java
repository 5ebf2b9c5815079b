/*
 * Shows the guarantee notice screen with the action bar hidden. Tapping the back row starts
 * AuctionEntry and finishes this activity, so the notice is not left on the back stack.
 */
package com.auction.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.auction.home.AuctionEntry;
import com.example.virtualaccount.R;

public class GuaranteeNotice extends Activity {
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide(); // 隐藏顶部导航遍历
		// The action bar is hidden before the layout is set, and the layout must be set before
		// findViewById can find the back row.
		this.setContentView(R.layout.guarantee_notice);
		back = (LinearLayout) findViewById(R.id.my_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GuaranteeNotice.this.startActivity(new Intent()
						.setClass(GuaranteeNotice.this, AuctionEntry.class));
				finish();
			}
		});
	}
}
