/*
 * Screen that counts long presses on one text view: each long press increments an in-memory
 * counter and shows the new value as text.
 */
package com.product.bidding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.example.virtualaccount.R;

public class BiddingAccuntActivity extends Activity {

	private TextView tv_add;
	/**
	 * Starts at zero and is not saved, so recreating the activity resets it.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bidding_accunt);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				count++;
				tv_add.setText(count + "");
				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
			}
		});
	}
}
