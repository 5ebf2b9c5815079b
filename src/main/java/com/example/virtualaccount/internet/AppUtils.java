/*
 * Configures and returns the shared BitmapUtils for an activity, using the application context.
 */
package com.example.virtualaccount.internet;

import android.app.Activity;

import com.lidroid.xutils.BitmapUtils;

/**
 * Hands out the shared BitmapUtils (BitmapHelp) set to show errorResId while loading and when
 * loading fails.
 */
public class AppUtils {

	public static BitmapUtils getBitUtil(Activity activity, int errorResId) {
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(activity.getApplicationContext());
		// The instance is shared, so the last caller's errorResId applies to everyone using it.
		bitmapUtils.configDefaultLoadingImage(errorResId);
		bitmapUtils.configDefaultLoadFailedImage(errorResId);
		return bitmapUtils;
	}
}
