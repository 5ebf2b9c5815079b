/*
 * Follows the same pattern as SoftwareAbout: it shows its layout, hides the action bar and closes
 * on the back image, with no intent extras and no requests.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.virtualaccount.R;

/**
 * Static "user notice" page opened from AboutMe; the text is in the layout.
 */
public class UserNotice extends Activity {

	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.user_notice);

		back = (ImageView) findViewById(R.id.my_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
