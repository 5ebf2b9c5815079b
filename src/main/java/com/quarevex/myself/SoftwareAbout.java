/*
 * Shows its layout and wires the back image to finish(), so back returns to whichever screen
 * opened it; no data is read or sent.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.virtualaccount.R;

/**
 * Static "about the software" page opened from AboutMe; the text is in the layout.
 */
public class SoftwareAbout extends Activity {

	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.software_about);

		back = (ImageView) findViewById(R.id.my_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
