/*
 * Two stateless static helpers: one shows a toast on the UI thread, the other does nothing.
 */
package com.user.login;

import android.app.Activity;
import android.widget.Toast;

/**
 * Small helpers for the QQ login callbacks in UserLogin: a toast that may be asked for from any
 * thread, and closing the wait dialog.
 */
public class Util {

	/**
	 * Shows message as a short toast on the activity's main thread, since the QQ SDK may call back
	 * from another thread.
	 */
	public static void toastMessage(final Activity activity, final String message) {
		// runOnUiThread runs the Runnable at once when already on the UI thread, and posts it to
		// the UI thread otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * UserLogin opens no wait dialog while the QQ login runs, so there is nothing to close here.
	 */
	public static void dismissDialog() {
	}
}
