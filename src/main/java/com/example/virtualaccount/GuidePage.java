/*
 * Shows three full-screen intro pages in a swipeable pager, and a view on the last page leaves for
 * the launcher screen. The three layouts are inflated once in onCreate and kept in viewList. The
 * adapter adds and removes those same View objects as the pager pages them in and out, so no page
 * is built more than once.
 */
package com.example.virtualaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GuidePage extends Activity {

	private ViewPager guidePage;
	private View share;
	private View publish;
	private View safe;
	private List<View> viewList;
	private ImageView imageComing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().hide();
		setContentView(R.layout.guide_page);
		guidePage = (ViewPager) this.findViewById(R.id.guidePage);
		LayoutInflater inflater = getLayoutInflater();
		share = inflater.inflate(R.layout.guide_share, null);
		publish = inflater.inflate(R.layout.guide_publish, null);
		safe = inflater.inflate(R.layout.guide_safe, null);
		imageComing = (ImageView) safe.findViewById(R.id.imageComing);
		// The order of the list sets the page order: publish, then share, then safe. The safe page
		// holds imageComing, which ends the guide.
		viewList = new ArrayList<View>();
		viewList.add(publish);
		viewList.add(share);
		viewList.add(safe);
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page View itself as its key, so comparing by
				// identity is enough to match a view to its key.
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}
			
		};
		guidePage.setAdapter(pagerAdapter);
		imageComing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GuidePage.this, LauncherActivity.class);
				startActivity(intent);
				// Finishing takes the guide off the back stack, so pressing Back from the launcher
				// does not return to it.
				GuidePage.this.finish();
			}
		});
	}

}
