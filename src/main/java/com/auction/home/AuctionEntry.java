/*
 * The auction host screen: three fragment pages share one container and are switched by three
 * bottom radio buttons. On first creation onCreate adds the pages under the tags home, sub and me.
 * After recreation it fetches them back by those tags, then shows home and hides the other two in
 * one transaction. Each Monitor click starts a new transaction that shows one page and hides the
 * other two, so the pages keep their views instead of being rebuilt.
 */
package com.auction.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.auction.classs.AuctionClasss;
import com.auction.me.AuctionMe;
import com.example.virtualaccount.R;

/**
 * 拍卖主界面，界面由拍卖首页，拍卖分类和拍卖个人三个界面组成
 *
 */
public class AuctionEntry extends FragmentActivity {

	private AuctionHome home;							//拍卖首页界面
	private AuctionClasss sub;						//拍卖分类界面
	private AuctionMe me;								//拍卖个人界面
	private FragmentManager manager;						//Fragment管理器
	/**
	 * A committed transaction cannot be reused, so each page switch begins a new one and stores it
	 * here.
	 */
	private FragmentTransaction transaction;		//Fragment事务
	private RadioButton homeButtom;					//界面最底部的“拍卖”按钮
	private RadioButton subButtom;					//界面最底部的“分类”按钮
	private RadioButton meButtom;						//界面最底部的“我的”按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.auctionentry);
		getActionBar().hide();
		
		//找到界面底部三个按钮控件
		homeButtom = (RadioButton) findViewById(R.id.auction_home);
		subButtom = (RadioButton) findViewById(R.id.auction_order);
		meButtom = (RadioButton) findViewById(R.id.auction_myself);
		
		//实例化拍卖界面中主要的子界面
		home = new AuctionHome();		//首页界面
		sub = new AuctionClasss();	//分类界面
		me = new AuctionMe();			//个人界面
		
		//实例化Fragment并添加子界面，默认为拍卖首页界面
		manager = getSupportFragmentManager();					
		transaction = manager.beginTransaction();
		// When recreated, the manager already restores the three fragments, so adding them again
		// would put duplicates into the container.
		if (savedInstanceState == null) {
			transaction.add(R.id.auction_container, home, "home");
			transaction.add(R.id.auction_container, sub, "sub");
			transaction.add(R.id.auction_container, me, "me");
		} else {
			// A recreated screen gets its three pages back from the manager: the tabs switch those.
			home = (AuctionHome) manager.findFragmentByTag("home");
			sub = (AuctionClasss) manager.findFragmentByTag("sub");
			me = (AuctionMe) manager.findFragmentByTag("me");
		}
		// Home is the page shown first; the other two are hidden.
		transaction.hide(sub).hide(me).show(home).commit();
		
		//底部按钮的点击监听事件
		Monitor monitor = new Monitor();
		// A single Monitor instance handles all three bottom buttons.
		homeButtom.setOnClickListener(monitor);
		subButtom.setOnClickListener(monitor);
		meButtom.setOnClickListener(monitor);
		
	}

	/**
	 * Only forwards to super; FragmentActivity passes results on to the fragment that started the
	 * request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * 底部三个按钮监听事件实现类
	 */
	class Monitor implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A click from any id outside these three cases changes nothing.
			switch (v.getId())
			{
				case R.id.auction_home:		//拍卖首页界面
				{
					transaction = getSupportFragmentManager().beginTransaction();
					// Using show and hide instead of replace keeps each page's view and loaded
					// data alive between switches.
					transaction.show(home).hide(sub).hide(me).commit();
					break;
				}
				case R.id.auction_order:		//分类界面
				{
					
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.show(sub).hide(home).hide(me).commit();
					
					break;
				}
				case R.id.auction_myself:	//个人界面
				{
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.show(me).hide(home).hide(sub).commit();
					break;
				}
			}
		}
		
	}
	
}
