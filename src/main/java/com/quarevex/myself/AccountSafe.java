/*
 * Shows the account security menu and sends each tap to its screen. onCreate binds five views to
 * one shared Monitor listener. Monitor switches on the tapped view id, points the single reused
 * intent at the target activity, starts it, and finishes AccountSafe. Every exit from this screen,
 * including the back button, is a forward start followed by finish.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.virtualaccount.MainActivity;
import com.example.virtualaccount.R;
import com.user.login.ForgetPassWord;

/**
 * MainActivity->Myself->AccountSafe
 * 
 */
public class AccountSafe extends Activity {
	private RelativeLayout renzheng;
	private RelativeLayout securitySetting;
	private RelativeLayout phoneUnbind;
	private RelativeLayout passchange;
	/**
	 * One Intent is reused for every tap. setClass overwrites the previous target each time, so no
	 * state from an earlier navigation carries over except any extras, and none are ever set here.
	 */
	private Intent in = new Intent();
	private ImageView back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.accountsafe);

		renzheng = (RelativeLayout) findViewById(R.id.renzheng);
		securitySetting = (RelativeLayout) findViewById(R.id.mibaosetting);
		phoneUnbind = (RelativeLayout) findViewById(R.id.jiebangphone);
		passchange = (RelativeLayout) findViewById(R.id.passwordchange);
		back = (ImageView) findViewById(R.id.my_back);

		// A single Monitor instance serves all five views and tells them apart only by view id.
		Monitor monitor = new Monitor();

		renzheng.setOnClickListener(monitor);
		securitySetting.setOnClickListener(monitor);
		phoneUnbind.setOnClickListener(monitor);
		passchange.setOnClickListener(monitor);
		back.setOnClickListener(monitor);
	}

	/**
	 * Each case finishes AccountSafe after starting its target. Pressing back from the target
	 * therefore does not land here. Ids without a case are ignored.
	 */
	class Monitor implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.renzheng:
				in.setClass(AccountSafe.this, Authentication.class);// 实名认证
				startActivity(in);
				AccountSafe.this.finish();
				break;
			case R.id.mibaosetting:
				in.setClass(AccountSafe.this, SecurityPassword.class);// 密保设置
				startActivity(in);
				AccountSafe.this.finish();
				break;
			case R.id.jiebangphone:
				in.setClass(AccountSafe.this, Unbundling.class);// 解绑手机
				startActivity(in);
				AccountSafe.this.finish();
				break;
			case R.id.passwordchange:
				in.setClass(AccountSafe.this, ForgetPassWord.class);// 密码修改
				startActivity(in);
				AccountSafe.this.finish();
				break;
			case R.id.my_back://返回按钮
				in.setClass(AccountSafe.this, MainActivity.class);
				startActivity(in);
				AccountSafe.this.finish();
				break;
			}
		}

	}
}
