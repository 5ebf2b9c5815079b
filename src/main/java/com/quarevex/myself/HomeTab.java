/*
 * Fragment for the first account page: it fills the nickname, signature, completed-order count and
 * credit star rating from the "userInfo" preferences and MyApplication.userInfo, and sends taps on
 * privacy, signature and nickname to their own activities. The host activity calls reNameIntroduce
 * on resume to refresh the signature.
 */
package com.quarevex.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;

/**
 * 
 * 类描述：基本信息项界面
 */
public class HomeTab extends Fragment implements View.OnClickListener{
	/** 个人信息模块 */
	private TextView pProfile;
	private TextView nickName;// 昵称

	private TextView tvCompleteOrderCount;// 完成订单数量
	private RelativeLayout niceName;
	private RatingBar rbLevel;// 用户等级
	/** 个人隐私模块 */
	private RelativeLayout myPrivacy;
	
	/**上下文*/
	private Context mContext;
	//用户信息
	private SharedPreferences sharedPreferences;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    //获取对应布局文件
		View viewRoot = inflater.inflate(R.layout.person_home_tab1, null);
		mContext = getActivity();
		sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String nickname = sharedPreferences.getString("nickname", "“编辑昵称...");
		String signature = sharedPreferences.getString("signature", " ...");
		int volume = sharedPreferences.getInt("volume",0);
		myPrivacy = (RelativeLayout) viewRoot.findViewById(R.id.My_privacy);
		pProfile = (TextView) viewRoot.findViewById(R.id.personal_profile);
		nickName = (TextView) viewRoot.findViewById(R.id.My_nickname);
		rbLevel = (RatingBar) viewRoot.findViewById(R.id.ratingbar);
		//最大等级为5级
		rbLevel.setMax(5);
		//每次增长幅度为0.5颗星星
		rbLevel.setStepSize(0.5f);
		//初始化星星个数
		rbLevel.setNumStars(5);
		//已知信誉值，设置现在显示星级，rating值与实际文档中的信誉的关系为：m^2*8+2=credit，m为rating的值
		rbLevel.setRating((float)Math.sqrt((MyApplication.userInfo.getCredit()-2)/8.0));
		tvCompleteOrderCount = (TextView) viewRoot.findViewById(R.id.tv_order_complete_count);
		nickName.setText(nickname);
		pProfile.setText(" "+signature);
		// Shown as the stored count followed by the unit character; a missing "volume" preference
		// shows 0.
		tvCompleteOrderCount.setText(""+volume+"笔");
		//设置点击事件
		myPrivacy.setOnClickListener(this);
		pProfile.setOnClickListener(this);
		nickName.setOnClickListener(this);
		return viewRoot;
	}


	public void onClick(View v) {

		if(v.getId() == R.id.My_privacy) {
			Intent in = new Intent();
			in.setClass(mContext, MyPrivacy.class);
			startActivity(in);
		} else if(v.getId() == R.id.personal_profile) {
			startActivity(new Intent().setClass(mContext, PseronalProfile.class));
		} else if(v.getId() == R.id.My_nickname) {
			// Opening the nickname editor also finishes the host activity, so the account screen
			// does not stay below it.
			startActivity(new Intent().setClass(mContext, MyNickName.class));
			getActivity().finish();
		}
		
	}
	
	//返回键处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
	}
	
	/**
	 * Reads the signature from MyApplication.userInfo, not from the preferences; pProfile is set
	 * only after onCreateView has run.
	 */
	public void reNameIntroduce() {

		pProfile.setText(MyApplication.userInfo.getSignature());
	}
}
