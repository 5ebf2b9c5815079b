/*
 * Shows messages through CustomToast, taking either a string or a string resource id.
 */
package com.example.virtualaccount.util;

import android.content.Context;

public class DialogUtils {
	private static String content = "";

	// 弹出Toast消息
	public static void showShortToast(Context ctx, String msg) {
		// All three overloads pass the same 5000 duration, so short and long toasts behave alike.
		CustomToast.showToast(ctx, msg, 5000);

	}

	public static void showShortToast(Context ctx, int msg) {

		CustomToast.showToast(ctx, ctx.getResources().getString(msg), 5000);
	}

	public static void showLongToast(Context ctx, int msg) {
		CustomToast.showToast(ctx, ctx.getResources().getString(msg), 5000);
	}

}
