/*
 * Serves ViewPager pages from a list of ready-made views: each page's key object is the view
 * itself, added to the pager on instantiate and removed on destroy.
 */
package com.elsavio.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager pages taken from a fixed list of views.
 */
public class ViewPageAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;

	public ViewPageAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the same list, so the list must not change while the pager uses
		// it.
		container.removeView(views.get(position));
	}
}
