/*
 * Hosts six order fragments in a ViewPager under a row of six radio buttons and keeps the two in
 * step. Choosing a page checks and highlights its button, and checking a button moves the pager to
 * its page. onCreateView must look up the views before wiring listeners and building the adapter,
 * since both use them. The page fragments live in a static array that is refilled on each view
 * creation, and showToast reuses one static Toast.
 */
package com.example.myorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.myorder.fragment.OrderActiveFragment;
import com.example.myorder.fragment.OrderActiveFragment1;
import com.example.myorder.fragment.OrderActiveFragment2;
import com.example.myorder.fragment.OrderActiveFragment3;
import com.example.myorder.fragment.OrderActiveFragment4;
import com.example.myorder.fragment.OrderActiveFragment5;
import com.example.virtualaccount.R;

public class MainFragent extends Fragment {
	private ViewPager vpOrderContent;
	private RadioGroup rgTabContainer;
	private MyViewPagerAdapter pagerAdapter;
	/**
	 * Static, so all instances share one array; each onCreateView replaces all six entries with
	 * new fragments, and the adapter reads them by page index.
	 */
	public static Fragment[] fragments = new Fragment[6];
	private RadioButton rbAll, rbNopay, rbAuction, rbNoShipping, rbNoreceive,
			rbNoAssess;
	private View view; // 创建view
	/**
	 * Created on the first showToast call and reused for every later message.
	 */
	public static Toast toast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局文件
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_my_order, null);

		// Must run first: setListeners and initData both dereference the views looked up here and
		// would throw a NullPointerException without them.
		initView(); // 初始化控件
		setListeners();
		initData(); // 初始化数据

		return view;
	}

	private void initData() {
		fragments[0] = new OrderActiveFragment();
		fragments[1] = new OrderActiveFragment1();
		fragments[2] = new OrderActiveFragment2();
		fragments[3] = new OrderActiveFragment3();
		fragments[4] = new OrderActiveFragment4();
		fragments[5] = new OrderActiveFragment5();
		// getFragmentManager returns the manager of the hosting activity, not this fragment's
		// child manager.
		pagerAdapter = new MyViewPagerAdapter(getFragmentManager());
		vpOrderContent.setAdapter(pagerAdapter);
	}

	/**
	 * Serves the static array in order, so page i is fragments[i] and the page count is the array
	 * length, six.
	 */
	private class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}

	private void setListeners() {
		// Pages and buttons are paired by order: page 0 goes with btn_myorder_1, up to page 5 with
		// btn_myorder_6.
		vpOrderContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each case checks the matching button and colors it #e4433a while setting the
				// other five to #999999; an index outside 0 to 5 changes nothing.
				switch (position) {
				case 0:
					rbAll.setChecked(true);
					rbAll.setTextColor(Color.parseColor("#e4433a"));
					rbNopay.setTextColor(Color.parseColor("#999999"));
					rbAuction.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoreceive.setTextColor(Color.parseColor("#999999"));
					rbNoAssess.setTextColor(Color.parseColor("#999999"));
					break;
				case 1:
					rbNopay.setChecked(true);
					rbNopay.setTextColor(Color.parseColor("#e4433a"));
					rbAll.setTextColor(Color.parseColor("#999999"));
					rbAuction.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoreceive.setTextColor(Color.parseColor("#999999"));
					rbNoAssess.setTextColor(Color.parseColor("#999999"));
					break;
				case 2:
					rbAuction.setChecked(true);
					rbAuction.setTextColor(Color.parseColor("#e4433a"));
					rbNopay.setTextColor(Color.parseColor("#999999"));
					rbAll.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoreceive.setTextColor(Color.parseColor("#999999"));
					rbNoAssess.setTextColor(Color.parseColor("#999999"));
					break;
				case 3:
					rbNoShipping.setChecked(true);
					rbNoShipping.setTextColor(Color.parseColor("#e4433a"));
					rbAuction.setTextColor(Color.parseColor("#999999"));
					rbNopay.setTextColor(Color.parseColor("#999999"));
					rbAll.setTextColor(Color.parseColor("#999999"));
					rbNoreceive.setTextColor(Color.parseColor("#999999"));
					rbNoAssess.setTextColor(Color.parseColor("#999999"));
					break;
				case 4:
					rbNoreceive.setChecked(true);
					rbNoreceive.setTextColor(Color.parseColor("#e4433a"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbAuction.setTextColor(Color.parseColor("#999999"));
					rbNopay.setTextColor(Color.parseColor("#999999"));
					rbAll.setTextColor(Color.parseColor("#999999"));
					rbNoAssess.setTextColor(Color.parseColor("#999999"));
					break;
				case 5:
					rbNoAssess.setChecked(true);
					rbNoAssess.setTextColor(Color.parseColor("#e4433a"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbAuction.setTextColor(Color.parseColor("#999999"));
					rbNopay.setTextColor(Color.parseColor("#999999"));
					rbAll.setTextColor(Color.parseColor("#999999"));
					rbNoreceive.setTextColor(Color.parseColor("#999999"));
					break;

				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		rgTabContainer
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Mirrors onPageSelected: each button id moves the pager to its index and
						// applies the same coloring, so both paths leave exactly one button in
						// #e4433a.
						switch (checkedId) {
						case R.id.btn_myorder_1:
							// When the button was checked from onPageSelected, this sets the pager
							// to the page it is already on.
							vpOrderContent.setCurrentItem(0);
							rbAll.setTextColor(Color.parseColor("#e4433a"));
							rbNopay.setTextColor(Color.parseColor("#999999"));
							rbAuction.setTextColor(Color.parseColor("#999999"));
							rbNoShipping
									.setTextColor(Color.parseColor("#999999"));
							rbNoreceive.setTextColor(Color
									.parseColor("#999999"));
							rbNoAssess.setTextColor(Color.parseColor("#999999"));
							break;

						case R.id.btn_myorder_2:
							vpOrderContent.setCurrentItem(1);
							rbNopay.setTextColor(Color.parseColor("#e4433a"));
							rbAll.setTextColor(Color.parseColor("#999999"));
							rbAuction.setTextColor(Color.parseColor("#999999"));
							rbNoShipping
									.setTextColor(Color.parseColor("#999999"));
							rbNoreceive.setTextColor(Color
									.parseColor("#999999"));
							rbNoAssess.setTextColor(Color.parseColor("#999999"));
							break;

						case R.id.btn_myorder_3:
							vpOrderContent.setCurrentItem(2);
							rbAuction.setTextColor(Color.parseColor("#e4433a"));
							rbAll.setTextColor(Color.parseColor("#999999"));
							rbNopay.setTextColor(Color.parseColor("#999999"));
							rbNoShipping
									.setTextColor(Color.parseColor("#999999"));
							rbNoreceive.setTextColor(Color
									.parseColor("#999999"));
							rbNoAssess.setTextColor(Color.parseColor("#999999"));
							break;

						case R.id.btn_myorder_4:
							vpOrderContent.setCurrentItem(3);
							rbNoShipping.setTextColor(Color.parseColor("#e4433a"));
							rbAll.setTextColor(Color.parseColor("#999999"));
							rbNopay.setTextColor(Color.parseColor("#999999"));
							rbAuction.setTextColor(Color.parseColor("#999999"));
							rbNoreceive.setTextColor(Color
									.parseColor("#999999"));
							rbNoAssess.setTextColor(Color.parseColor("#999999"));
							break;

						// Same result as the other cases even though the color calls come in a
						// different order.
						case R.id.btn_myorder_5:
							vpOrderContent.setCurrentItem(4);
							rbNopay.setTextColor(Color.parseColor("#999999"));
							rbAll.setTextColor(Color.parseColor("#999999"));
							rbAuction.setTextColor(Color.parseColor("#999999"));
							rbNoShipping
									.setTextColor(Color.parseColor("#999999"));
							rbNoreceive.setTextColor(Color
									.parseColor("#e4433a"));
							rbNoAssess.setTextColor(Color.parseColor("#999999"));
							break;

						case R.id.btn_myorder_6:
							vpOrderContent.setCurrentItem(5);
							rbNoAssess.setTextColor(Color.parseColor("#e4433a"));
							rbAll.setTextColor(Color.parseColor("#999999"));
							rbNopay.setTextColor(Color.parseColor("#999999"));
							rbNoShipping
									.setTextColor(Color.parseColor("#999999"));
							rbNoreceive.setTextColor(Color
									.parseColor("#999999"));
							rbAuction.setTextColor(Color.parseColor("#999999"));
							break;

						default:
							break;
						}

					}
				});

	}

	private void initView() {
		vpOrderContent = (ViewPager) view.findViewById(R.id.vp_order_content);
		rgTabContainer = (RadioGroup) view.findViewById(R.id.rg_top_bar);
		// 顶部栏布局
		rbAll = (RadioButton) view.findViewById(R.id.btn_myorder_1);
		rbNopay = (RadioButton) view.findViewById(R.id.btn_myorder_2);
		rbAuction = (RadioButton) view.findViewById(R.id.btn_myorder_3);
		rbNoShipping = (RadioButton) view.findViewById(R.id.btn_myorder_4);
		rbNoreceive = (RadioButton) view.findViewById(R.id.btn_myorder_5);
		rbNoAssess = (RadioButton) view.findViewById(R.id.btn_myorder_6);

	}

	/**
	 * Reusing one Toast means a message sent while another is on screen replaces its text instead
	 * of queuing a second toast; the Context from the first call is kept for every later one.
	 */
	public static void showToast(Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

}
