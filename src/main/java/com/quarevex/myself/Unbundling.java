/*
 * Hosts a two-page pager that shows Tab1 first and Tab2 second, with two title buttons and a
 * sliding cursor image under them. initImageView measures the cursor bitmap and the screen width
 * into the static offset and lineWidth. Each page change then slides the cursor and recolors the
 * titles, with current_index tracking the page shown. The back key returns to AccountSafe, while
 * the back image only finishes this activity.
 */
package com.quarevex.myself;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.example.virtualaccount.R;
import com.example.virtualaccount.util.BaseFragment;

public class Unbundling extends FragmentActivity implements View.OnClickListener {
	private static final int TAB_COUNT = 2;
	/**
	 * Static, so the values set by initImageView outlive this instance and are shared by all
	 * instances.
	 */
	private static int offset = 1;// 动画图片偏移量
	private static int lineWidth = 1;// 动画图片宽度
	private ViewPager vPager = null;
	private ImageView cursor = null;
	private int current_index = 0;
	private Button title1, title2;
	private ImageView back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbundling);
		getActionBar().hide();

		vPager = (ViewPager) findViewById(R.id.vPager);// 获得viewPager
		// Must run before the page listener is built below, because that listener's field one
		// reads offset and lineWidth only once, when it is created.
		initImageView();// 初始化动画

		title1 = (Button) findViewById(R.id.text1);
		title2 = (Button) findViewById(R.id.text2);
		back=(ImageView)findViewById(R.id.image_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title1.setOnClickListener(this);// 给按钮添加监听器
		title2.setOnClickListener(this);

		final Button[] titles = { title1, title2 };// 封装button

		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			@Override
			public Fragment getItem(int position) {
				// Only positions 0 and 1 are requested, since getCount returns TAB_COUNT; each
				// call creates a new fragment.
				BaseFragment fragment = null;
				switch (position) {
				case 0:
					fragment = new Tab1();
					break;
				case 1:
					fragment = new Tab2();
					break;
				}
				return fragment;
			}
			
		});

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Worked example: a 1080 px wide screen and a 200 px line give offset 170, so one is
			// 2*170+200 = 540, which is exactly one tab width.
			int one = offset * 2 + lineWidth; // 移动一页的偏移量，比如1->2,或者0->1

			@Override
			public void onPageSelected(int position) {
				// The translation adds to the matrix offset set in initImageView, so an x of one *
				// index places the cursor under tab index.
				Animation animation = new TranslateAnimation(one * current_index, one * position, 0, 0);// 平移动画
				animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
				animation.setDuration(300);// 动画持续时间0.3秒
				cursor.startAnimation(animation);// 是用ImageView来显示动画的

				titles[current_index].setTextColor(getResources().getColor(R.color.cc));
				titles[position].setTextColor(getResources().getColor(R.color.bb));
				// Updated only after the old title has been recolored, because that step needs the
				// previous index.
				current_index = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	// 设置动画
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		lineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.pager_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		Matrix matrix = new Matrix();
		// Centres the line inside the first tab by taking half of the tab width minus the line
		// width.
		offset = (int) ((screenW / (float) TAB_COUNT - lineWidth) / 2f);
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text1:
			if (current_index != 0) {
				// onPageSelected updates current_index and moves the cursor
				vPager.setCurrentItem(current_index - 1, true);
				title1.setTextColor(getResources().getColor(R.color.bb));
				title2.setTextColor(getResources().getColor(R.color.cc));
				
			}
			break;
		case R.id.text2:
			if (current_index != 1) {
				vPager.setCurrentItem(current_index + 1, true);
				title2.setTextColor(getResources().getColor(R.color.bb));
				title1.setTextColor(getResources().getColor(R.color.cc));
			}
			break;
		case R.id.back_bar:
			Intent in=new Intent().setClass(Unbundling.this, AccountSafe.class);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}
	};
	
	/**
	 * After starting AccountSafe and finishing, the back key event still passes on to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		 if (keyCode == KeyEvent.KEYCODE_BACK){
		     Intent in=new Intent().setClass(Unbundling.this, AccountSafe.class);
			 startActivity(in);
			 finish();
		 }
	     return super.onKeyDown(keyCode, event);
	}

}
