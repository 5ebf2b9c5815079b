/*
 * Screen that shows six fragment pages in a ViewPager under a top row of six radio buttons and
 * keeps the two in step. onCreate looks up the views, then attaches the listeners, then builds the
 * fragments and the adapter, in that order because each step uses fields set by the one before.
 * Swiping to a page checks and recolors the matching button, and tapping a button moves the pager
 * and recolors the buttons. A static helper reuses one shared Toast for short messages.
 */
package com.example.myorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.myPublish.fragment.PublishActiveFragment;
import com.example.myPublish.fragment.PublishActiveFragment1;
import com.example.myPublish.fragment.PublishActiveFragment2;
import com.example.myPublish.fragment.PublishActiveFragment3;
import com.example.myPublish.fragment.PublishActiveFragment4;
import com.example.myPublish.fragment.PublishActiveFragment5;
import com.example.virtualaccount.R;

public class MyPublishing extends FragmentActivity {

	/**
	 * Indexed by page position 0–5, and the adapter hands these out in getItem, so the array size,
	 * getCount and the switch cases must all stay at six together.
	 */
	private Fragment fragments[]=new Fragment[6];  //6个碎片
	private ImageView ivBack; //返回
	private MyViewPagerAdapter pagerAdapter;
	private ViewPager vpMyPublishingContent;
	private RadioGroup rgTab;
	private RadioButton rbSelling,rbAuctioning,rbNoPay,rbNoShipping,rbNoReceive,rbMore;
	/**
	 * Shared by every caller of showToast; it stays null until the first call.
	 */
	public static Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, otherwise Android refuses the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seller_order_detail);
		// initViews must come first, because setListeners and initData dereference the view fields
		// it fills.
		initViews();
		setListeners();
		initData();
	}

	private void initData() {
		fragments[0]=new PublishActiveFragment(); //准备好6个碎片对象
		fragments[1]=new PublishActiveFragment1();
		fragments[2]=new PublishActiveFragment2();
		fragments[3]=new PublishActiveFragment3();
		fragments[4]=new PublishActiveFragment4();
		fragments[5]=new PublishActiveFragment5();
		//创建适配器对象
		pagerAdapter=new MyViewPagerAdapter(getSupportFragmentManager());
		// Set only after every array slot is filled, since getItem reads fragments[position] with
		// no null check; FragmentPagerAdapter calls getItem only for positions the FragmentManager
		// does not already hold.
		vpMyPublishingContent.setAdapter(pagerAdapter);
	}

	private void setListeners() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vpMyPublishingContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			//页面选中时的监听器
			@Override
			public void onPageSelected(int position) {
				// Positions follow the button order btn_mypublish_1..6; for example, swiping to
				// page 2 checks rbNoPay, colors it #e4433a and sets the other five buttons to
				// #999999.
				switch (position) {
				case 0:
					// Checking a button fires rgTab's listener below, which calls setCurrentItem
					// with the page already shown, so the two listeners settle instead of looping.
					rbSelling.setChecked(true);
					rbSelling.setTextColor(Color.parseColor("#e4433a"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					break;
				case 1:
					rbAuctioning.setChecked(true);
					rbAuctioning.setTextColor(Color.parseColor("#e4433a"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					break;
				case 2:
					rbNoPay.setChecked(true);
					rbNoPay.setTextColor(Color.parseColor("#e4433a"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					break;
				case 3:
					rbNoShipping.setChecked(true);
					rbNoShipping.setTextColor(Color.parseColor("#e4433a"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				case 4:
					rbNoReceive.setChecked(true);
					rbNoReceive.setTextColor(Color.parseColor("#e4433a"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				case 5:
					rbMore.setChecked(true);
					rbMore.setTextColor(Color.parseColor("#e4433a"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				// Positions outside 0–5 leave the buttons unchanged.
				default:
					break;
				}
			}
		});


		//设置单选组合改变时的监听器
		rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the id of the newly checked button. Each case moves the pager to
				// that button's index and repeats the same recoloring, so a tap and a swipe end
				// with the same colors. The resulting onPageSelected calls setChecked on a button
				// that is already checked, which fires nothing further.
				switch (checkedId) {
				case R.id.btn_mypublish_1:
					vpMyPublishingContent.setCurrentItem(0);
					rbSelling.setTextColor(Color.parseColor("#e4433a"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				case R.id.btn_mypublish_2:
					vpMyPublishingContent.setCurrentItem(1);
					rbAuctioning.setTextColor(Color.parseColor("#e4433a"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				case R.id.btn_mypublish_3:
					vpMyPublishingContent.setCurrentItem(2);
					rbNoPay.setTextColor(Color.parseColor("#e4433a"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					break;
				case R.id.btn_mypublish_4:
					vpMyPublishingContent.setCurrentItem(3);
					rbNoShipping.setTextColor(Color.parseColor("#e4433a"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				case R.id.btn_mypublish_5:
					vpMyPublishingContent.setCurrentItem(4);
					rbNoReceive.setTextColor(Color.parseColor("#e4433a"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbMore.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				case R.id.btn_mypublish_6:
					vpMyPublishingContent.setCurrentItem(5);
					rbMore.setTextColor(Color.parseColor("#e4433a"));
					rbNoReceive.setTextColor(Color.parseColor("#999999"));
					rbSelling.setTextColor(Color.parseColor("#999999"));
					rbAuctioning.setTextColor(Color.parseColor("#999999"));
					rbNoShipping.setTextColor(Color.parseColor("#999999"));
					rbNoPay.setTextColor(Color.parseColor("#999999"));
					break;
				// Also reached when the group is cleared, where checkedId is -1.
				default:
					break;
				}
			}
		});
	}

	private void initViews() {
		// Each id must exist in seller_order_detail; if one is missing, findViewById returns null
		// and the later setup steps crash on that field.
		ivBack = (ImageView) findViewById(R.id.back_bar);
		vpMyPublishingContent=(ViewPager)findViewById(R.id.vp_publishing_content);
		rgTab=(RadioGroup)findViewById(R.id.rg_top_bar);
		rbSelling=(RadioButton)findViewById(R.id.btn_mypublish_1);
		rbAuctioning=(RadioButton)findViewById(R.id.btn_mypublish_2);
		rbNoPay=(RadioButton)findViewById(R.id.btn_mypublish_3);
		rbNoShipping=(RadioButton)findViewById(R.id.btn_mypublish_4);
		rbNoReceive=(RadioButton)findViewById(R.id.btn_mypublish_5);
		rbMore=(RadioButton)findViewById(R.id.btn_mypublish_6);
	}
	/*
	 * 显示toast提示消息
	 */
	public static void showToast(Context cont, String info) {
		// The first call creates the Toast with that caller's context, and later calls only swap
		// the text, so a new message replaces the one on screen instead of queuing behind it.
		if (toast == null)
			toast = Toast.makeText(cont, info, Toast.LENGTH_SHORT);
		else
			toast.setText(info);
		toast.show();
	}

	/*
	 * ViewPager适配器
	 */
	private class MyViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Receives the activity's support FragmentManager, which keeps the created fragments and
		 * finds them again by position.
		 */
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance for positions 0 to getCount()-1.
			return fragments[position];
		}
		@Override
		public int getCount() {
			// Fixed to match the six slots of fragments and the six tab buttons.
			return 6;
		}
	}
}
