/*
 * Holds one lazily created BitmapUtils caching into MobileConstants.CACHES_PATH; the first
 * caller's context builds it, later contexts are ignored.
 */
package com.example.virtualaccount.internet;

import android.content.Context;

import com.example.virtualaccount.utils.xlistview.MobileConstants;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private BitmapHelp() {
	}

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext, MobileConstants.CACHES_PATH);
		}
		return bitmapUtils;
	}
}
