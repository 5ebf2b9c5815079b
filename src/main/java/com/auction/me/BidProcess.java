/*
 * Shows a fixed page from the auction_notice layout with the platform action bar hidden; nothing
 * is loaded, and the my_back row is the only control, closing the page.
 */
package com.auction.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.virtualaccount.R;

/**
 * Static page with the bidding rules (竞拍流程); the text and picture are in the layout. Opened
 * from AuctionMe and from the auction rows of the order and publish lists.
 */
public class BidProcess extends Activity {
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page relies on its own my_back row for navigation instead of the action bar.
		getActionBar().hide();
		setContentView(R.layout.auction_notice);
		back = (LinearLayout) findViewById(R.id.my_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Several screens open this page, so back just returns to whichever one it was.
				finish();
			}
		});
	}
}
