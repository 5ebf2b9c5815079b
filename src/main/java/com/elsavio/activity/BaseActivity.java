/*
 * Base activity that hides the action bar and stores the display size in pixels into width and
 * height during onCreate, so a subclass can read them only after its call to super.onCreate has
 * returned.
 */
package com.elsavio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Base of the search, my-published-goods and payment-account screens: hides the action bar and
 * keeps the screen size in width and height (PayUserActivity sizes its popup with them).
 * Subclasses call initViews() and initDatas() themselves after setContentView.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Screen width and height in pixels, set in onCreate.
	 */
	protected int width;
	protected int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics reports the size available to the app, which can be less than the physical
		// screen.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * Looks up the views and sets their listeners.
	 */
	protected abstract void initViews();

	/**
	 * Loads or fills the screen's data.
	 */
	protected abstract void initDatas();
}
