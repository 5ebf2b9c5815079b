/*
 * Routes the user at startup. It reads the "pagerFrist" flag from the private "userInfo"
 * preferences and opens the guide on the first run, or the launcher screen otherwise, then
 * finishes itself in both cases.
 */
package com.example.virtualaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class JudegmentPage extends Activity {

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().hide();
		sharedPreferences = getSharedPreferences("userInfo", this.MODE_PRIVATE);
		// A missing key defaults to true and so counts as a first run. The flag is written as
		// false right after the guide is started.
		boolean result = sharedPreferences.getBoolean("pagerFrist", true);
		if(result) {
			Intent intent = new Intent();
			intent.setClass(this, GuidePage.class);
			startActivity(intent);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("pagerFrist", false);
			editor.commit();
			finish();
		}else {
			Intent intent = new Intent();
			intent.setClass(this, LauncherActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
