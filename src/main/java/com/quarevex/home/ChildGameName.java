/*
 * Activity that only shows the child_game_name layout, with no state, requests or listeners.
 */
package com.quarevex.home;

import android.app.Activity;
import android.os.Bundle;

import com.example.virtualaccount.R;

public class ChildGameName extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_game_name);
	}
}
