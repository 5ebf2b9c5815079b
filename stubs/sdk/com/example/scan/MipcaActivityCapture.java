// Stand-in for the camera QR-code scanner screen (a device this build cannot use).
package com.example.scan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the camera QR-code scanner screen: there is no camera here, so it says so and
 * offers a back button. It always ends with RESULT_CANCELED and no scan result.
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera scanner being imitated ends with RESULT_OK and the decoded text in its result
		// intent once it reads a code. This stub never does.
		setResult(RESULT_CANCELED);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		TextView tvHint = new TextView(this);
		tvHint.setText("相机不可用，无法扫描二维码");
		tvHint.setGravity(Gravity.CENTER);
		root.addView(tvHint);

		Button btnBack = new Button(this);
		btnBack.setText("返回");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		root.addView(btnBack);

		setContentView(root);
	}
}
