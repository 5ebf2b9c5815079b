/*
 * Base fragment that turns on the options menu, inflates R.menu.main into it, and gives the
 * theme's action bar height in pixels, resolved once and cached.
 */
package com.example.virtualaccount.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.virtualaccount.R;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this the fragment's onCreateOptionsMenu is never called.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Skips inflation while the fragment is not attached to an activity.
		if (isAdded()) {
			inflater.inflate(R.menu.main, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	protected int mActionBarHeight;
	private TypedValue mTypedValue = new TypedValue();

	protected int getActionBarHeight() {
		// Zero means not yet resolved, so a height that resolves to 0 is looked up again on every
		// call.
		if (mActionBarHeight != 0) {
			return mActionBarHeight;
		}
		getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
		mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());
		return mActionBarHeight;
	}

}
