/*
 * Keeps the last toast in a static field and cancels it before showing the next one.
 */
package com.example.virtualaccount.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a new message replaces the one still on screen instead of queueing behind it.
 */
public class CustomToast {
	/**
	 * Static and shared by all screens, so the toast made here holds the context of the last
	 * caller until it is replaced.
	 */
	private static Toast mToast;

	public CustomToast() {
	}

	/**
	 * duration is Toast.LENGTH_SHORT / LENGTH_LONG; other values (DialogUtils passes 5000) show
	 * as a short toast.
	 */
	public static void showToast(Context context, String msg, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT);
		mToast.show();
	}
}
