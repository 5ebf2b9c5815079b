package com.example.virtualaccount;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myorder.MainFragent;
import com.example.sortlistview.ActivityAddFriends;
import com.quarevex.home.FragHome;
import com.quarevex.myself.FragMyself;
import com.quarevex.service.FragService;
import com.velteTo.util.CallBack;
import com.velteTo.util.GlobleConnectUrlUtil;
import com.velteTo.util.NetworkUtil;
import com.velteTo.util.Tools;
import com.velteTo.util.UpdateService;
import com.velteTo.util.VersionEntity;

/**
 * 主界面Activity
 */
public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Five bottom tabs. Four switch fragments; bpublish opens the publish popup instead of
	 * switching.
	 */
	private RadioButton bhome, bmyself, border, bpublish, bservice;
	// 四个Fragment
	private FragHome head;
	private FragMyself myself;
	private MainFragent order;
	private FragService service;
	// 发布弹窗
	private PopupWindow popupWindow;
	private ObjectAnimator animatorImg1_1;
	private ObjectAnimator animatorImg1_2;
	private ObjectAnimator animatorImg2_2;
	private ObjectAnimator animatorImg3_1;
	private ObjectAnimator animatorImg3_2;
	private float leftPositionx;
	private float rightPositionx;
	private float centery;
	private Object bottomy;
	private float bottomx;
	private int height;
	private int width;
	private ObjectAnimator alpha1;
	private ObjectAnimator alpha2;
	private ObjectAnimator alpha3;
	// 放TextView
	TextView one, two, three;
	private FragmentTransaction transaction;
	// 管理者
	private FragmentManager manager;
	private AlertDialog dialog;
	private VersionEntity entity;
	private Intent intent;
	/**
	 * 购物车入口
	 */
	private ImageView ivMyCar;
	private TextView tvClick;
	public SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication myApplication = (MyApplication) getApplication();
		MyApplication.activityList.add(this);

		getActionBar().hide();
		// 读取本地保存的用户数据
		getLocalData();
		ivMyCar = (ImageView) findViewById(R.id.iv_my_car);
		bhome = (RadioButton) findViewById(R.id.frag_home);
		bmyself = (RadioButton) findViewById(R.id.frag_myself);
		border = (RadioButton) findViewById(R.id.frag_order);
		bpublish = (RadioButton) findViewById(R.id.frag_publishtt);
		bservice = (RadioButton) findViewById(R.id.frag_service);

		// The fragments are created before the manager exists and are added once. Tabs later show
		// or hide them, so each keeps its state between switches.
		head = new FragHome();
		myself = new FragMyself();
		order = new MainFragent();
		service = new FragService();
		manager = getSupportFragmentManager();
		// 开启一个事务类
		transaction = manager.beginTransaction();
		// 增加4个Fragment
		transaction.add(R.id.frag_container, head);
		transaction.add(R.id.frag_container, myself);
		transaction.add(R.id.frag_container, order);
		transaction.add(R.id.frag_container, service);
		// 先展示head,隐藏另外三个Fragment
		transaction.show(head).hide(myself).hide(order).hide(service).commit();
		Task t = new Task();
		bhome.setOnClickListener(t);
		bmyself.setOnClickListener(t);
		border.setOnClickListener(t);
		bpublish.setOnClickListener(t);
		bservice.setOnClickListener(t);

		ivMyCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						MyShapCarActivity.class));
			}
		});
		showMyDialog();
	}

	// 从SharedPreferences读取用户数据
	private void getLocalData() {
		// Missing keys fall back to "", false or 0, so a fresh install reads as logged out
		// ("loginState" false). Key names such as "creatTime" must match how they were written.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		if (sharedPreferences != null) {
			MyApplication.userInfo.setId(sharedPreferences.getString("id", ""));
			MyApplication.userInfo.setNickname(sharedPreferences.getString(
					"nickname", ""));
			// The nickname is copied into both userInfo and MyApplication.nickName. Code elsewhere
			// reads either one.
			MyApplication.nickName = (sharedPreferences.getString("nickname",
					""));
			MyApplication.userInfo.setPhone(sharedPreferences.getString(
					"phone", ""));
			MyApplication.userInfo.setCreateTime(sharedPreferences.getString(
					"creatTime", ""));
			MyApplication.userInfo
					.setRealName(sharedPreferences.getBoolean(
							"realName", false));
			MyApplication.userInfo.setMerchant(sharedPreferences.getBoolean(
					"merchant", false));
			MyApplication.userInfo.setSecurity(sharedPreferences.getBoolean(
					"security", false));
			MyApplication.userInfo.setGrades(sharedPreferences.getInt("grades",
					0));
			MyApplication.userInfo.setCredit(sharedPreferences.getInt("credit",
					0));
			MyApplication.userInfo.setVolume(sharedPreferences.getInt("volume",
					0));
			MyApplication.userInfo.setHead(sharedPreferences.getString("head",
					""));
			MyApplication.userInfo.setID(sharedPreferences
					.getString("personId", ""));
			MyApplication.userInfo.setUserName(sharedPreferences.getString(
					"userName", ""));
			MyApplication.userInfo.setSignature(sharedPreferences.getString(
					"signature", ""));
			MyApplication.userInfo.setLogin(sharedPreferences.getBoolean(
					"loginState", false));
			MyApplication.userInfo.setBoundBank(sharedPreferences.getBoolean(
					"boundBank", false));

		}

	}

	@Override
	protected void onResume() {
		// This runs on every resume, so the myself tab reflects any login change made in a child
		// activity.
		Log.i("TAG", MyApplication.userInfo.isLogin() + "");
		if (MyApplication.userInfo.isLogin()) {
			myself.reLoadUI(MyApplication.userInfo.getNickname());
		}
		if (MyApplication.userInfo.getNickname() != null&&MyApplication.userInfo.isLogin()) {
			myself.reLoadUI(MyApplication.userInfo.getNickname());
		}
		if (!MyApplication.userInfo.isLogin()) {
			myself.UnLoginState();
		}
		// The fragment's views exist from here on, not yet in onCreate.
		if (getIntent().getStringExtra("bindSuccess") != null) {
			myself.bindSuccess();
			getIntent().removeExtra("bindSuccess");
		}
		myself.reloadHead();
		super.onResume();
	}

	/**
	 * 主界面的发布弹窗
	 * 
	 * @param cx
	 * @return 创建好的PopupWindow
	 */

	private PopupWindow makePopupWindow2(Context cx) {
		// Inflate必要的布局
		PopupWindow popupWindow = new PopupWindow(cx);
		// Inflated with a null root, so size comes from setWidth and setHeight below rather than
		// layout params.
		View view = LayoutInflater.from(this).inflate(R.layout.san_window, null);
		one = (TextView) view.findViewById(R.id.more_window_local);
		two = (TextView) view.findViewById(R.id.more_window_online);
		three = (TextView) view.findViewById(R.id.more_window_delete);
		ImageView close = (ImageView) view
				.findViewById(R.id.center_music_window_close);
		// 设置Popupwindow的布局View

		popupWindow.setContentView(view);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Offsets are relative to each item's start position; negative Y moves upward. For a
		// 1080x1920 screen, centery = -960 and left/right = 360. one moves up-left, two straight
		// up, and three up-right.
		centery = -height / 2.0f;
		leftPositionx = width / 3.0f;
		rightPositionx = width / 3.0f;
		bottomy = -height / (1.0f) + one.getHeight() / 2.0f;
		bottomx = width / 2.0f;

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		close.setOnClickListener(this);

		// 设置popupwindow的大小宽高
		popupWindow.setWidth(width);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置popupwindow可聚焦*****************************是否可点击
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// 设置popupwindow的背景色
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_baidi));

		// 设置popupwindow的动画

		one.setVisibility(View.VISIBLE);
		two.setVisibility(View.VISIBLE);
		three.setVisibility(View.VISIBLE);

		// 三个TextView出来的动画效果
		animatorImg1_1 = ObjectAnimator.ofFloat(one, "translationX",
				new float[] { 0, -leftPositionx });
		animatorImg1_2 = ObjectAnimator.ofFloat(one, "translationY",
				new float[] { 0, centery });
		animatorImg2_2 = ObjectAnimator.ofFloat(two, "translationY",
				new float[] { 0, centery });
		animatorImg3_1 = ObjectAnimator.ofFloat(three, "translationX",
				new float[] { 0, rightPositionx });
		animatorImg3_2 = ObjectAnimator.ofFloat(three, "translationY",
				new float[] { 0, centery });
		alpha1 = ObjectAnimator.ofFloat(one, "alpha", new float[] { 0F, 1F });
		alpha2 = ObjectAnimator.ofFloat(two, "alpha", new float[] { 0F, 1F });
		alpha3 = ObjectAnimator.ofFloat(three, "alpha", new float[] { 0F, 1F });

		// animatorImg2_2 is not in the set, so it needs its own duration and start.
		animatorImg2_2.setDuration(500);
		animatorImg2_2.start();
		// Pairs joined with with(), and plain play() calls, have no before/after order. All of
		// them run together over the set's 500 ms.
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(animatorImg1_1).with(animatorImg1_2);
		animSet.play(animatorImg3_1).with(animatorImg3_2);
		animSet.play(alpha1);
		animSet.play(alpha2);
		animSet.play(alpha3);

		animSet.setDuration(500);
		animSet.start();
		return popupWindow;
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		Log.i("TAG", resultcode + "");
		// 520 and 530 both jump to the myself tab. commitAllowingStateLoss is used because
		// onActivityResult can arrive before the activity state is restored.
		if (resultcode == 520) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.show(myself).hide(head).hide(order).hide(service)
					.commitAllowingStateLoss();

		}
		if (530 == resultcode) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.show(myself).hide(head).hide(order).hide(service)
					.commitAllowingStateLoss();

		}
		if (200 == resultcode) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.show(myself).hide(head).hide(order).hide(service)
					.commitAllowingStateLoss();
			myself.reLoadUI(MyApplication.nickName);
		}
		if (110 == resultcode) {
			myself.UnLoginState();
		}
		if (120 == resultcode) {
			myself.updateNickName(MyApplication.nickName);
		}
		// Request code 0 refreshes the profile whenever the user is logged in, whatever the result
		// code.
		if (requestcode == 0) {
			if (MyApplication.userInfo.isLogin()) {
				myself.reLoadUI(MyApplication.userInfo.getNickname());
			}
		}
		super.onActivityResult(requestcode, resultcode, data);
	}

	@Override
	public void onClick(View v) {
		// Closing plays the opening values in reverse. It relies on offsets set by the last
		// makePopupWindow2 call, so the popup must have been built first.
		if (v.getId() == R.id.center_music_window_close) {
			// 三个TextView消失的动画效果
			animatorImg1_1 = ObjectAnimator.ofFloat(one, "translationX",
					new float[] { -leftPositionx, 0 });
			animatorImg1_2 = ObjectAnimator.ofFloat(one, "translationY",
					new float[] { centery, 0 });
			animatorImg2_2 = ObjectAnimator.ofFloat(two, "translationY",
					new float[] { centery, 0 });
			animatorImg3_1 = ObjectAnimator.ofFloat(three, "translationX",
					new float[] { rightPositionx, 0 });
			animatorImg3_2 = ObjectAnimator.ofFloat(three, "translationY",
					new float[] { centery, 0 });
			alpha1 = ObjectAnimator.ofFloat(one, "alpha", new float[] { 1F, 0F });
			alpha2 = ObjectAnimator.ofFloat(two, "alpha", new float[] { 1F, 0F });
			alpha3 = ObjectAnimator.ofFloat(three, "alpha",
					new float[] { 1F, 0F });

			animatorImg2_2.setDuration(500);
			animatorImg2_2.start();
			AnimatorSet animSet = new AnimatorSet();
			animSet.play(animatorImg1_1).with(animatorImg1_2);
			animSet.play(animatorImg3_1).with(animatorImg3_2);
			animSet.play(alpha1);
			animSet.play(alpha2);
			animSet.play(alpha3);
			animSet.setDuration(500);
			animSet.start();
			animSet.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The popup is dismissed only after the items slide back, so the closing
					// motion stays visible.
					popupWindow.dismiss();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
		} else if (v.getId() == R.id.more_window_local) {
			// 发布账号
			if (!MyApplication.userInfo.isBoundBank()) {
				Toast.makeText(this, "为保证正常交易，请添加收款账户。", Toast.LENGTH_SHORT)
						.show();
			}

			else {
				/**
				 * 跳转页面
				 */
				Intent intent = new Intent();
				// The "game" extra tells ActivityAddFriends which of the three entries was chosen.
				intent.putExtra("game", "账号");
				intent.setClass(this, ActivityAddFriends.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		} else if (v.getId() == R.id.more_window_online) {
			if (!MyApplication.userInfo.isBoundBank()) {
				Toast.makeText(this, "为保证正常交易，请添加收款账户。", Toast.LENGTH_SHORT)
						.show();
			}

			else {
				Intent intent = new Intent();
				intent.putExtra("game", "装备");
				intent.setClass(this, ActivityAddFriends.class);

				startActivity(intent);
				popupWindow.dismiss();
			}

		} else if (v.getId() == R.id.more_window_delete) {
			if (!MyApplication.userInfo.isBoundBank()) {
				Toast.makeText(this, "为保证正常交易，请添加收款账户。", Toast.LENGTH_SHORT)
						.show();
			}

			else {
				Intent intent = new Intent();
				intent.putExtra("game", "游戏币");
				intent.setClass(this, ActivityAddFriends.class);
				startActivity(intent);
				popupWindow.dismiss();
			}

		} else if (v.getId() == R.id.btn_confirm) {
			/** 判断网络状态，如果是移动网络，提示；否则直接开启服务 */
			NetworkUtil.getNetworkState(this);
			dialog.dismiss();
			// On mobile data the user must confirm a second time before the download service
			// starts. Otherwise it starts at once.
			if (MyApplication.net_is_mobile) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("网络状态");
				builder1.setMessage("当前为移动数据网络，是否继续更新？");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								intent = new Intent(MainActivity.this,
										UpdateService.class);
								// 版本
								intent.putExtra("lastVersion", "4.2.1");
								// 下载地址
								intent.putExtra("apkUrl", entity.getApkUrl());
								startService(intent);
							}
						});

				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				builder1.create().show();
			} else {
				intent = new Intent(MainActivity.this, UpdateService.class);
				// 版本
				intent.putExtra("lastVersion", "4.2.1");
				// 下载地址
				intent.putExtra("apkUrl", entity.getApkUrl());
				startService(intent);
			}
		}
	}

	/**
	 * Tab switching. Each case begins a new transaction because a committed one cannot be reused.
	 */
	class Task implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.frag_home:
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(head).hide(myself).hide(order).hide(service)
						.commit();

				break;
			case R.id.frag_myself:
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myself).hide(head).hide(order).hide(service)
						.commit();

				break;
			case R.id.frag_order:
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(order).hide(myself).hide(head).hide(service)
						.commit();

				break;
			case R.id.frag_publishtt:
				// The popup is rebuilt on every tap, which also resets the animator and offset
				// fields that onClick reads.
				popupWindow = makePopupWindow2(MainActivity.this);
				popupWindow.showAtLocation(bpublish, Gravity.TOP, 0, 0);

				break;
			case R.id.frag_service:
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(service).hide(myself).hide(head).hide(order)
						.commit();

				break;
			}
		}
	}

	/* Dialog */
	private void showMyDialog() {
		// The update dialog is built on every successful fetch but shown only when
		// entity.isNewVersion() is true. Its confirm button routes to this activity's onClick.
		Tools.UpdateDataJSonParser(GlobleConnectUrlUtil.UPDATEURL,
				MainActivity.this, new CallBack() {

					@Override
					public void onSuccess(VersionEntity entity) {
						// Stored so the confirm handler can read the download URL.
						MainActivity.this.entity = entity;
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								MainActivity.this);
						dialog.setTitle("版本更新");
						// 设置显示内容
						View view = LayoutInflater.from(MainActivity.this)
								.inflate(R.layout.dialog_new_version, null);
						Button btnConfirm = (Button) view
								.findViewById(R.id.btn_confirm);
						TextView tvContent = (TextView) view
								.findViewById(R.id.tv_content_dialog_newVersion);
						tvContent.setText(entity.getMsg());
						btnConfirm.setOnClickListener(MainActivity.this);
						dialog.setView(view);
						MainActivity.this.dialog = dialog.create();
						if (entity.isNewVersion()) {
							MainActivity.this.dialog.show();
						}
					}
				});
	}
}
