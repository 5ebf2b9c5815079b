/*
 * Times the splash with a single delayed post on the main thread.
 */
package com.example.virtualaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Start screen shown on every launch after the first-run guide; after two seconds it opens
 * MainActivity and closes. (Package-local: JudegmentPage and GuidePage use it unimported, so it
 * shadows android.app.LauncherActivity there.)
 */
public class LauncherActivity extends Activity {

	/**
	 * Delay in milliseconds before MainActivity opens.
	 */
	private static final int SHOW_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_launcher);

		// The Handler is made on the main thread in onCreate, so run() executes there too.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(LauncherActivity.this, MainActivity.class));
				// Finishing takes this screen off the back stack, so back from MainActivity does
				// not return here.
				finish();
			}
		}, SHOW_TIME);
	}
}
