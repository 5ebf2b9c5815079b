/*
 * Builds, but does not show, a confirm dialog with a fixed title, a caller-supplied message and
 * two buttons; the caller gets the dialog back and must call show itself.
 */
package com.dradaTec.test;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class DialogNotiffy {
	public static AlertDialog createDialog(Context context, String msg,
			OnClickListener posiListener, OnClickListener negeListener) {
		Builder builder = new Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", posiListener);
		builder.setNegativeButton("取消", negeListener);
		// Back presses cannot dismiss it, so only the two buttons close it.
		builder.setCancelable(false);

		return builder.create();
	}
}
