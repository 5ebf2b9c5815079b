/*
 * Fragment for replacing the bound phone number by identity, using name, ID card number, new phone
 * number and an SMS code. The code button validates name, ID and phone, then disables itself,
 * starts a background countdown that posts ticks to the handler, and requests a code. The submit
 * button requires a real-name-verified user and filled fields before it sends the replacement
 * request. Both requests go through StringPostGetRequest with this fragment as success and error
 * callback, and the tag passed in decides which branch processingDatas takes.
 */
package com.quarevex.myself;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.virtualaccount.MyApplication;
import com.example.virtualaccount.R;
import com.example.virtualaccount.internet.NetWorkError;
import com.example.virtualaccount.internet.NetworkSuccessCallBack;
import com.example.virtualaccount.internet.StringPostGetRequest;
import com.example.virtualaccount.util.BaseFragment;
import com.example.virtualaccount.util.DialogUtils;
import com.example.virtualaccount.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab1 extends BaseFragment implements NetWorkError,
		NetworkSuccessCallBack, View.OnClickListener, Runnable {

	private EditText mName, mIDcard, mCaptchaNumber, mPhoneNumber;
	private Button mCode, mConfirm;
	private Thread mThread;
	/**
	 * The code button starts a countdown and a request only while this equals 1.
	 */
	private int mStatus = 1;
	/**
	 * Handles messages on the thread that created the fragment, so the countdown thread changes
	 * the button only through them: 11 carries the seconds left in arg1, and 10 restores the
	 * button.
	 */
	private Handler handler = new Handler() {//计数线程设置
		@Override
		public void handleMessage(Message msg) {
			// Message 10 is sent once, after the loop ends, and re-enables the button with its
			// label and colour.
			if (msg.what == 10) {
				mCode.setEnabled(true);
				mCode.setText("获取验证码");
				mCode.setBackgroundColor(Color.parseColor("#FF6E87"));
			}
			if (msg.what == 11) {
				mCode.setText(msg.arg1 + "s后获取");
			}
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the layout's root must be a LinearLayout for this cast to
		// succeed.
		LinearLayout linearlayout = (LinearLayout) inflater.inflate(
				R.layout.tab1, null);
		initView(linearlayout);
		return linearlayout;

	}

	private void initView(View view) {
		mCode = (Button) view.findViewById(R.id.fragment_code_bt);
		mConfirm = (Button) view.findViewById(R.id.fragment_reg_submit);
		mCaptchaNumber = (EditText) view
				.findViewById(R.id.fragment_tv_CaptchaNumber);
		mIDcard = (EditText) view.findViewById(R.id.fragment_tv_IDcard);
		mName = (EditText) view.findViewById(R.id.fragment_tv_name2);
		mPhoneNumber = (EditText) view.findViewById(R.id.fragment_tv_Number);
		mCode.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and stop at the first failure: name length, trimmed ID card, phone
		// presence, then phone format.
		case R.id.fragment_code_bt:
			if (mName.getText().toString().length() < 1) {
				Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if (mIDcard.getText().toString().trim().length() < 1) {
				Toast.makeText(getActivity(), "请输入身份证号码", Toast.LENGTH_SHORT).show();
			} else if (!ValidationUtils.isEmpty(mPhoneNumber.getText()
					.toString())) {
				if (ValidationUtils.isMobile(mPhoneNumber.getText().toString())) {
					if (mStatus == 1) {
						// Greyed and disabled before the countdown starts, so it cannot be pressed
						// again until message 10 arrives.
						mCode.setTextColor(Color.parseColor("#ffffff"));
						mCode.setBackgroundColor(Color.parseColor("#22000000"));
						mCode.setEnabled(false);
						new Thread() {
							public void run() {
								// Counts from 60 down to 0 inclusive, 61 ticks about 999 ms apart,
								// so the label shows 60s down to 0s over roughly a minute.
								for (int i = 60; i >= 0; i--) {// 60秒倒计时开始
									try {
										Message msg = Message.obtain();
										msg.what = 11;
										msg.arg1 = i;
										handler.sendMessage(msg);
										Thread.sleep(999);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(10);
							}
						}.start();

						mThread = new Thread(this);
						mThread.start();
						getCode();
					}
				} else {
					DialogUtils.showShortToast(getActivity(), "请输入正确电话号码");
				}
			} else {
				DialogUtils.showShortToast(getActivity(), "请输入电话号码");
			}
			break;
		case R.id.fragment_reg_submit:
			// Submitting is refused unless the in-memory user is real-name verified; isNull then
			// toasts the first missing or invalid field.
			if(!MyApplication.userInfo.isRealName()){
				Toast.makeText(getActivity(), "尚未实名认证，不能进行此操作。", Toast.LENGTH_SHORT).show();
			}else{
				if (!isNull()) {
					changePhoneNumber();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void processingDatas(String type, String jsonString)
			throws JSONException {
		// type is the tag passed to postRequest: change_success parses the JSON body and shows its
		// msg field, and any other tag, such as the code request's, shows the code-sent toast.
		if (type.equals("change_success")) {
			JSONObject json = new JSONObject(jsonString);
			DialogUtils.showShortToast(getActivity(), json.getString("msg"));
		} else {
			DialogUtils.showShortToast(getActivity(), "获取验证码成功");

		}
	}

	@Override
	public void netWork(String type, String code) {
		// Every failed request, including the code request, shows the same unbind-failed toast.
		DialogUtils.showShortToast(getActivity(), "解绑失败");
	}

	@Override
	public void run() {

	}

	/**
	 * 获取验证码接口
	 */
	private void getCode() {
		String url = "user/getCode";
		List<String> key = new ArrayList<String>();
		key.add("phone");
		key.add("purpose");
		List<String> value = new ArrayList<String>();
		value.add(mPhoneNumber.getText().toString());
		value.add("security");
		// Tagged get_game_service, so processingDatas routes its reply to the code-sent branch.
		StringPostGetRequest.postRequest("get", url, "get_game_service",
				getActivity(), key, value, this, this, "");
	}
	/**
	 * 更换绑定手机号接口
	 */
	private void changePhoneNumber(){
		// Keys and values are parallel lists that must stay aligned index by index: name, ID card,
		// phone, code.
		String url = "user/replacePhoneByCard";
		List<String> key = new ArrayList<String>();
		key.add("realName");
		key.add("card");
		key.add("phone");
		key.add("code");
		List<String> value = new ArrayList<String>();
		value.add(mName.getText().toString());
		value.add(mIDcard.getText().toString());
		value.add(mPhoneNumber.getText().toString());
		value.add(mCaptchaNumber.getText().toString());
		StringPostGetRequest.postRequest("get", url, "change_success",
				getActivity(), key, value, this, this, "");
	}

	/**
	 * Returns true when input is incomplete or invalid, after toasting the first problem; false
	 * means every field passed, including the ID card format check.
	 */
	private boolean isNull() {
		if (ValidationUtils.isEmpty(mName.getText().toString())) {
			DialogUtils.showShortToast(getActivity(), "请输入姓名");
			return true;
		}
		if (ValidationUtils.isEmpty(mIDcard.getText().toString())) {
			DialogUtils.showShortToast(getActivity(), "请输入身份证号码");
			return true;
		}
		if (!ValidationUtils.isIDCard(mIDcard.getText().toString())) {
			DialogUtils.showShortToast(getActivity(), "请输入正确的身份证号码");
			return true;
		}
		if (ValidationUtils.isEmpty(mPhoneNumber.getText().toString())) {
			DialogUtils.showShortToast(getActivity(), "请输入电话号码");
			return true;
		}
		if (ValidationUtils.isEmpty(mCaptchaNumber.getText().toString())) {
			DialogUtils.showShortToast(getActivity(), "请输入验证码");
			return true;
		}

		return false;
	}

}
