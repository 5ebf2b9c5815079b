/*
 * Drives a two-step screen that changes the bound phone number after the user passes the security
 * questions. On creation it reads the user id from the "userInfo" preferences and requests the
 * three question texts. The submit button first sends the three answers. When the reply's msg is
 * not the error text, it swaps the answer panel for the phone panel, so the next submit sends the
 * phone and the code instead. Every request goes through StringPostGetRequest with a type tag, and
 * processingDatas routes each reply by that tag. The code button starts a 60-second countdown
 * thread that reports through mHandle, and mStatus blocks new code requests until the count
 * reaches zero.
 */
package com.quarevex.myself;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.NetWorkError;
import com.example.virtualaccount.internet.NetworkSuccessCallBack;
import com.example.virtualaccount.internet.ParseUtils;
import com.example.virtualaccount.internet.StringPostGetRequest;
import com.example.virtualaccount.util.BaseFragment;
import com.example.virtualaccount.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作密保
 *
 */
public class Tab2 extends BaseFragment implements View.OnClickListener,Runnable, NetWorkError, NetworkSuccessCallBack {

	private LinearLayout mLLShowAnswers,mRlPhone;
	private TextView mName1,mName2,mName3;
	private EditText mAnswer1,mAnswer2,mAnswer3,mPhoneNumber,mCode;
	private Button mGetBtnCode,mConfirm;
	private Thread mThread;
	private String idStr;
	/**
	 * 1 means a code may be requested; run() sets it to 2 while the countdown is running.
	 */
	private int mStatus=1;
	/**
	 * Runs on the thread that created the Handler, so the button text can be changed here. msg.obj
	 * carries the seconds left from run(), and at 0 it drops the seconds suffix and sets mStatus
	 * back to 1 so the code button works again.
	 */
	private Handler mHandle=new Handler(){
		public void handleMessage(Message msg) {
			int i=(Integer)msg.obj;
			mGetBtnCode.setText("重新获取"+i+"s");
			if (i==0) {
				mStatus=1;
				mGetBtnCode.setText("重新获取");
			}
		};
	};
	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ScrollView rootView = (ScrollView) inflater.inflate(R.layout.tab2, null);
		initView(rootView);
		
		return rootView;
	}
	private void initView(View rootView) {
		mLLShowAnswers = (LinearLayout) rootView.findViewById(R.id.tab2_ll_anwer);
		mRlPhone = (LinearLayout)rootView.findViewById(R.id.tab2_rl_get_phone);
		mName1 = (TextView) rootView.findViewById(R.id.tab2_tv_name1);
		mName2 = (TextView) rootView.findViewById(R.id.tab2_tv_name2);
		mName3 = (TextView) rootView.findViewById(R.id.tab2_tv_name3);
		mAnswer1 =(EditText)rootView.findViewById(R.id.tv_Answer1);
		mAnswer2 =(EditText)rootView.findViewById(R.id.tv_Answer2);
		mAnswer3 =(EditText)rootView.findViewById(R.id.tv_Answer3);
		mPhoneNumber=(EditText)rootView.findViewById(R.id.tv_Number);
		mCode=(EditText)rootView.findViewById(R.id.tv_CaptchaNumber);
		mGetBtnCode=(Button)rootView.findViewById(R.id.code_bt);
		mConfirm = (Button) rootView.findViewById(R.id.reg_submit);
		mConfirm.setOnClickListener(this);
		mGetBtnCode.setOnClickListener(this);
		SharedPreferences preferences=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (preferences!=null) {
			// Falls back to an empty id when none is stored; this id is the value sent for every
			// userId key.
			idStr=preferences.getString("id", "");
		}
		// Runs from initView, so the questions are fetched again each time the view is created.
		getMibao();
	}
	private void getCode(){
		String url="user/getCode";
		List<String>key=new ArrayList<String>();
		key.add("phone");key.add("purpose");
		List<String>value=new ArrayList<String>();
		// Keys and values are paired by position: phone goes with the typed number, and purpose
		// goes with "bindings".
		value.add(mPhoneNumber.getText().toString());value.add("bindings");
		StringPostGetRequest.postRequest("get", url, "get_game_service",
				getActivity(), key, value, this, this, "");
	}
	private void getMibao(){
		String url = "/user/getQuestions";
		List<String> key = new ArrayList<String>();
		key.add("userId");
		List<String> value = new ArrayList<String>();
		value.add(idStr);
		StringPostGetRequest.postRequest("get", url, "get_mibao",
				getActivity(), key, value, this, this, "");
	}
	//验证密保答案
	private void checkAnswers(){
		String url = "/user/testSecurity";
		List<String> key = new ArrayList<String>();
		// The same answers key is added once per answer, so it stays aligned by position with the
		// three answer values added below.
		key.add("userId");key.add("answers");key.add("answers");key.add("answers");
		List<String> value = new ArrayList<String>();
		value.add(idStr);value.add(mAnswer1.getText().toString());value.add(mAnswer2.getText().toString());
		value.add(mAnswer3.getText().toString());
		StringPostGetRequest.postRequest("get", url, "change_mibao",
				getActivity(), key, value, this, this, "");
	}
	//修改手机号码
	private void setPhone(){
		String url = "/user/testCode";
		List<String> key = new ArrayList<String>();
		key.add("userId");key.add("phone");key.add("code");
		List<String> value = new ArrayList<String>();
		value.add(idStr);value.add(mPhoneNumber.getText().toString());value.add(mCode.getText().toString());
		StringPostGetRequest.postRequest("get", url, "set_phone",
				getActivity(), key, value, this, this, "");
	}
	@Override
	public void netWork(String type, String code) {
		
	}

	@Override
	public void processingDatas(String type, String jsonString)throws JSONException {
		Log.i("TAG", jsonString);
		if (type.equals("change_mibao")) {
			JSONObject json=new JSONObject(jsonString);
			DialogUtils.showShortToast(getActivity(), json.getString("msg"));
			// Any msg other than the error text moves the screen to the phone step. The button
			// text change matters because onClick calls checkAnswers only while the text is "下一步",
			// and calls setPhone otherwise.
			if (!json.getString("msg").equals("密保错误")) {
				mConfirm.setText("确认");
				mLLShowAnswers.setVisibility(View.GONE);
				mRlPhone.setVisibility(View.VISIBLE);
			}
		}else if (type.equals("get_mibao")) {
			JSONObject json = new JSONObject(jsonString);
			// The data field must hold at least three strings; with fewer, get throws.
			List<String> mList=ParseUtils.parseJsonArray(json.getString("data"), String.class);
			mName1.setText(mList.get(0));
			mName2.setText(mList.get(1));
			mName3.setText(mList.get(2));
		}else if (type.equals("set_phone")) {
			JSONObject json = new JSONObject(jsonString);
			DialogUtils.showShortToast(getActivity(), json.getString("msg"));
		}else if (type.equals("get_game_service")) {
			// Only a reply containing the already-registered text gives feedback; other replies to
			// the code request show nothing.
			if(jsonString.contains("手机号已注册")){
				Toast.makeText(getActivity(), "手机号已注册",
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_bt:
			 // While a countdown runs, mStatus is 2, so extra taps start neither a second thread
			 // nor a second request.
			 if(mStatus==1){
				 mThread=new Thread(this);
       	 		 mThread.start();
       	 		 getCode();
			 }
			break;
		case R.id.reg_submit:
			Log.i("TAG", MyApplication.userInfo.isSecurity()+"");
				// The blank check covers all three answers on both steps, so the answer fields
				// must stay filled after the panel switch.
				if (MyApplication.userInfo.isSecurity()) {
					if (mAnswer1.getText().toString().trim().length()==0) {
						Toast.makeText(getActivity(), "请填写密保答案。", Toast.LENGTH_SHORT).show();
					}else if(mAnswer2.getText().toString().trim().length()==0){
						Toast.makeText(getActivity(), "请填写密保答案。", Toast.LENGTH_SHORT).show();
					}else if (mAnswer3.getText().toString().trim().length()==0) {
						Toast.makeText(getActivity(), "请填写密保答案。", Toast.LENGTH_SHORT).show();
					}else if(mConfirm.getText().toString().equals("下一步")){
						checkAnswers();
					}else{
						setPhone();
					}
				}else {
					Toast.makeText(getActivity(), "尚未设置密保，不能进行此操作。", Toast.LENGTH_SHORT).show();
				}
			
			
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Sleeps one second before each message, so the values sent run from 59 down to 0, sixty
	 * messages over about a minute. If the sleep is interrupted, the exception is printed and that
	 * second's message is skipped.
	 */
	public void run() {
		int i=60;
		while(i>0){
			i--;
			try {
				mStatus=2;
				Thread.sleep(1000);
			
				Message message=new Message();
				message.obj=i;
				mHandle.sendMessage(message);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
