/*
 * Shows the account's phone number, identity number and real name. The phone comes only from the
 * userInfo preferences; identity and name prefer the values held in MyApplication.userInfo and
 * fall back to the preference keys personId and userName when the in-memory value is an empty
 * string, which is what logout in MySetting sets.
 */
package com.quarevex.myself;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;

/**
 * 账户隐私信息的展示
 * */
public class MyPrivacy extends Activity{
	private ImageView ivBack;
	private TextView id;
	private TextView phone;
	private TextView realName;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.my_privacy_info);
		id=(TextView) findViewById(R.id.identity);
		realName=(TextView) findViewById(R.id.realName);
		ivBack=(ImageView) findViewById(R.id.my_back);
		phone=(TextView) findViewById(R.id.phone_number);
		realName=(TextView) findViewById(R.id.realName);
		// Missing keys read as "", so an unset field simply shows blank.
		SharedPreferences   sharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		String rName=sharedPreferences.getString("userName", "");
		String idStr=sharedPreferences.getString("personId", "");
		String phoneStr = sharedPreferences.getString("phone", "");
		phone.setText(phoneStr);
		if(MyApplication.userInfo.getID().equals("")){
			id.setText(idStr);
		}else{
			id.setText(MyApplication.userInfo.getID());
		}
		if(MyApplication.userInfo.getUserName().equals("")){
			realName.setText(rName);
		}else{
			realName.setText(MyApplication.userInfo.getUserName());
		}
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only finishes; no result is returned to the caller.
				finish();
			}
		});
	}
}
