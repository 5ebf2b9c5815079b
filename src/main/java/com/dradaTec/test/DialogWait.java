/*
 * Builds, but does not show, a dialog whose only content is a default ProgressBar spinner
 * stretched to fill it; the caller shows and later dismisses it.
 */
package com.dradaTec.test;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

public class DialogWait {
	public static AlertDialog showDialog(Context context) {
		Builder builder = new Builder(context);
		ProgressBar progress = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		progress.setLayoutParams(lp);
		builder.setView(progress);
		// Cancelable, so the back key can close it while work still runs.
		builder.setCancelable(true);
		return builder.create();
	}
}
