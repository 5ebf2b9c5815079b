/*
 * Shows the current user's payout accounts in a list loaded over HTTP with Volley, and lets the
 * user add an account, set one as default or delete one. onCreate builds the views and runs
 * getPayUserInfo, whose reply fills the shared data list and installs a fresh PayUserAdapter over
 * it; onRestart empties that list and fetches again. Tapping a row records that row's DataBean and
 * slides up a popup whose two buttons send a set-default or delete request, and each reply's list
 * replaces the contents of data. The + button toggles a panel whose buttons open
 * ChoosePayWayActivity.
 */
package com.quarevex.myself;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.virtualaccount.R;
import com.quarevex.myself.PayUserGetBean.DataBean;
import com.google.gson.Gson;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.elsavio.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款户头管理
 * */
public class PayUserActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private ImageView mAdd;
    private ImageView my_back;
    private RequestQueue mQueue;
    private PayUserAdapter mAdapter;
    private Button btnAlipay;
    private Button btnPaycard;
    /**
     * Tracks whether the add panel llPayWays is shown; every path that shows or hides the panel
     * also resets this flag, so the + button's next tap toggles the right way.
     */
    private boolean isOpen = false;
    private Intent intent;
    private LinearLayout llPayWays;
    private ScaleAnimation scaleAnimSearch;
    /**
     * The same list object is handed to each PayUserAdapter, so clearing or filling it changes
     * what the list shows once notifyDataSetChanged runs.
     */
    private List<DataBean> data = new ArrayList<DataBean>();
    /**
     * Row chosen by the last item click; the popup's buttons read its userId and account, so it
     * must be set before showPopSelWindow runs.
     */
    private DataBean dataBean;
    private PopupWindow mPopu;
    private int itemPosition;
	private View popSelView;
    private PopupWindow popSelWindow;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_user);

		mQueue = Volley.newRequestQueue(this);
		
		//初始化控件
		initViews();
		
		//加载数据
		initDatas();
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Emptying first keeps the refetch from appending duplicates, because getPayUserInfo adds
		// to data instead of replacing it; this runs when returning from ChoosePayWayActivity
		// after an account may have been added.
		data.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		getPayUserInfo(); 
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.play_user_lv);
        mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scaleAnimSearch = new ScaleAnimation(1, 0, 1, 0,
						llPayWays.getWidth(), 0);
				scaleAnimSearch.start();
				llPayWays.setVisibility(View.GONE);
				isOpen = false;
				// Returning false leaves the touch unconsumed, so the list still scrolls and gets
				// item clicks after the panel closes.
				return false;
			}});
		mAdd = (ImageView) findViewById(R.id.pay_user_iv_list);

		llPayWays = (LinearLayout) findViewById(R.id.ll_pay_ways);
		btnAlipay = (Button) findViewById(R.id.btn_alipay);
		btnAlipay.setOnClickListener(this);
		btnPaycard = (Button) findViewById(R.id.btn_payCard);
		btnPaycard.setOnClickListener(this);
		mAdd.setOnClickListener(this);

		my_back = (ImageView) findViewById(R.id.my_back);
		my_back.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		//获取收款列表
		getPayUserInfo();
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.my_back:
			this.finish();
			break;
		// +按钮
		case R.id.pay_user_iv_list:
			// 动态添加收款账户
			if (isOpen) {
				scaleAnimSearch = new ScaleAnimation(1, 0, 1, 0,
						llPayWays.getWidth(), 0);
				scaleAnimSearch.start();
				llPayWays.setVisibility(View.GONE);
				isOpen = false;
			} else {
				scaleAnimSearch = new ScaleAnimation(0, 1, 0, 1,
						llPayWays.getWidth(), 0);
				scaleAnimSearch.start();
				llPayWays.setVisibility(View.VISIBLE);
				isOpen = true;
			}

			break;
		// 添加支付宝
		case R.id.btn_alipay:
			intent = new Intent();
			intent.setClass(PayUserActivity.this, ChoosePayWayActivity.class);
			// "0" is sent by the Alipay button and "1" by the bank card button, so
			// ChoosePayWayActivity knows which kind of account to add.
			intent.putExtra("添加方式", "0");
			startActivity(intent);
			llPayWays.setVisibility(View.GONE);
			isOpen = false;
			break;
		// 添加银行卡
		case R.id.btn_payCard:
			intent = new Intent();
			intent.setClass(PayUserActivity.this, ChoosePayWayActivity.class);
			intent.putExtra("添加方式", "1");
			startActivity(intent);
			llPayWays.setVisibility(View.GONE);
			isOpen = false;
			break;
		}
	}
	
	/**
	 * 获取收款户头列表
	 * */
	private void getPayUserInfo() {
		// The user id saved under "id" in the userInfo preferences selects whose accounts are
		// fetched; with no saved entry the userId parameter is empty.
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String idStr  = sp.getString("id", "");
		String url = GlobleConnectUrlUtil.getAccountsUrl + "?userId=" + idStr;
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A plain substring test: any body containing "data" is parsed, and any
						// other body shows a toast saying no account has been added yet.
						if (response.contains("data")) {
							Gson gson = new Gson();
							PayUserGetBean payUserGetBean = gson.fromJson(response,PayUserGetBean.class);
							data.addAll(payUserGetBean.getData());
							// A new adapter is built on every reply, always wrapping the same data
							// list.
							mAdapter = new PayUserAdapter(data,
									getLayoutInflater());
							mListView.setAdapter(mAdapter); 
							mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view, int position,long id) {
									// itemPosition and dataBean are captured here so the popup's
									// buttons act on the tapped account.
									itemPosition = position;
									dataBean = data.get(position);
									showPopSelWindow();
									
								}
							});
						}else {
							Toast.makeText(getApplicationContext(), "暂未添加收款账户", Toast.LENGTH_SHORT).show();
						}
					}

				}, null);
		mQueue.add(request);
	}

	/**弹出PopupWindow*/
	@SuppressLint("InflateParams") 
	private void showPopSelWindow() {
		
		final View parent = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		popSelView = View.inflate(this, R.layout.pop_view, null);
		Button btnSetDefault = (Button) popSelView.findViewById(R.id.btn_photo);
		Button btnDelete = (Button) popSelView.findViewById(R.id.btn_cancel_photo);

		btnSetDefault.setOnClickListener(mAccountClickListener);
		btnDelete.setOnClickListener(mAccountClickListener);

		// The popup spans the full width and a fifth of the height and takes focus; it slides from
		// height up to 0 while shown at the bottom.
		popSelWindow = new PopupWindow(popSelView, width, height / 5, true);
		setTranslationY(popSelView, height, 0);
		popSelWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	private View.OnClickListener mAccountClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both requests name the account by the selected row's userId and account in the query
			// string.
			String userId = dataBean.getUserId();
			String account = dataBean.getAccount();
			switch (v.getId()) {
			case R.id.btn_photo:
				//设为默认
			    String url = GlobleConnectUrlUtil.setAccountsUrl + "?userId=" + userId +"&account=" + account;
				StringRequest set = new StringRequest(url,new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The reply carries the whole updated list, so the old rows are
							// dropped and replaced by its data; a reply without "data" leaves the
							// list empty.
							data.clear();
							mAdapter.notifyDataSetChanged();
							mAdapter = null;
							if(response.contains("data")){
								Gson gson = new Gson();
							    PayUserGetBean payUserBean = gson.fromJson(response, PayUserGetBean.class);
								Toast.makeText(getApplicationContext(), payUserBean.getMsg(), Toast.LENGTH_SHORT).show();
								data.addAll(payUserBean.getData());
								mAdapter = new PayUserAdapter(data,getLayoutInflater());
								 mListView.setAdapter(mAdapter); 
							}
						}
						}, null); 
				mQueue.add(set); 
				break;
			case R.id.btn_cancel_photo:
				//删除操作
				String delUrl = GlobleConnectUrlUtil.delAccountsUrl + "?userId=" + userId + "&account=" +account;
				StringRequest del = new StringRequest(delUrl,new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								data.clear();
								mAdapter.notifyDataSetChanged();
								mAdapter = null;
								// Same refresh as set-default, except that a reply without "data"
								// means no accounts remain, and a toast says so.
								if(!response.contains("data")){
									Toast.makeText(getApplicationContext(), "暂未添加收款账户", Toast.LENGTH_SHORT).show();
								}else {
									Gson gson = new Gson();
									PayUserGetBean payUserBean = gson.fromJson(response, PayUserGetBean.class);
									Toast.makeText(getApplicationContext(), payUserBean.getMsg(), Toast.LENGTH_SHORT).show();
									 data.addAll(payUserBean.getData());
									 mAdapter = new PayUserAdapter(data,getLayoutInflater());
									 mListView.setAdapter(mAdapter); 
								}
							}
								}, null); 
					mQueue.add(del); 
		
				break;
			default:
				break;
			}
			// Runs for either button right after its request is queued, so the popup closes
			// without waiting for the reply; popSelWindow is nulled and rebuilt on the next row
			// tap.
			setTranslationY(popSelView, 0, height);
			popSelWindow.dismiss();
			popSelWindow = null;
		}

	};
	
	/**
	 * The destY values are keyframes for the view's translationY: (height, 0) slides in from one
	 * screen height below, and (0, height) slides out.
	 */
	private void setTranslationY(View popSelView, float... destY) {
		ObjectAnimator objAnim = ObjectAnimator.ofFloat(popSelView,
				"TranslationY", destY);
		// Each slide lasts 2.5 seconds and bounces at its end through BounceInterpolator.
		objAnim.setDuration(2500);
		objAnim.setInterpolator(new BounceInterpolator());
		objAnim.start();
	}

}
