/*
 * Settings screen with back, feedback and logout actions, all routed through one Monitor listener.
 * Leaving by the back arrow or the hardware back key returns result code 520 with a result extra,
 * and feedback opens FeedBack. Logout resets every field of MyApplication.userInfo,
 * MyApplication.nickName and the userInfo preference keys to empty, false or 0, then returns
 * result code 110. The caller can tell a plain return from a logout by these two codes.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;

/**
 * 我的设置界面
 * */
public class MySetting extends Activity{
	
	private ImageView   		 back;
	private RelativeLayout  security,authentication,feedBack;
	private Button			 			leave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting);
		getActionBar().hide();
		back=(ImageView) findViewById(R.id.my_back);

		feedBack=(RelativeLayout) findViewById(R.id.feedBack);
		leave=(Button) findViewById(R.id.exit_login);
		Monitor monitor=new Monitor();
		back.setOnClickListener(monitor);
		feedBack.setOnClickListener(monitor);
		leave.setOnClickListener(monitor);
	}
	
	class Monitor implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_back:
				Intent in = new Intent();
				in.putExtra("result", "hellotester");
				// Code 520 marks a normal return, distinct from 110 for logout; onKeyDown sends
				// the same code and extra.
				MySetting.this.setResult(520, in);
				MySetting.this.finish();
				break;
			case R.id.feedBack:
				startActivity(new Intent().setClass(MySetting.this, FeedBack.class));
				break;
			case R.id.exit_login:
				SharedPreferences   sharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				//退出登录,则在全局变量中和sp文件中把登录者信息文件抹掉
				MyApplication.userInfo.setId("");
				MyApplication.userInfo.setNickname("");
				MyApplication.userInfo.setPhone("");
				MyApplication.userInfo.setCreateTime("");
				MyApplication.userInfo.setRealName(false);
				MyApplication.userInfo.setMerchant(false);
				MyApplication.userInfo.setSecurity(false);
				MyApplication.userInfo.setGrades(0);
				MyApplication.userInfo.setCredit(0);
				MyApplication.userInfo.setVolume(0);
				MyApplication.userInfo.setHead("");
				MyApplication.userInfo.setSignature("");
				MyApplication.userInfo.setLogin(false);
				MyApplication.userInfo.setID("");
				MyApplication.userInfo.setUserName("");
				MyApplication.userInfo.setBoundBank(false);
				
				// These are the keys other screens read: id for MyNickName, MyPublish and
				// NewCommodityTab, and personId, userName and phone for MyPrivacy; clearing them
				// makes those screens fall back to blanks.
				editor.putString("id", "");
				editor.putString("nickname", "");
				MyApplication.nickName="";
				editor.putString("phone", "");
				editor.putString("creatTime", "");
				editor.putBoolean("realName", false);
				editor.putBoolean("merchant", false);
				editor.putBoolean("security", false);
				editor.putInt("grades", 0);
				editor.putInt("credit", 0);
				editor.putInt("volume", 0);
				editor.putString("head", "");
				editor.putString("signature", "");
				editor.putBoolean("loginState", false);
				editor.putString("userName", "");

				editor.putString("personId", "");
				editor.putBoolean("boundBank", false);
				// commit writes synchronously, so the cleared values are stored before the screen
				// finishes.
				editor.commit();
				MySetting.this.setResult(110);
				MySetting.this.finish();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; setResult runs before finish so the caller receives
		// 520 rather than a cancelled result.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent in = new Intent();
			in.putExtra("result", "hellotester");
			MySetting.this.setResult(520, in);
			MySetting.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
