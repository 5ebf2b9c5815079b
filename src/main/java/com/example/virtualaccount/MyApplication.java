package com.example.virtualaccount;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.adapter.CartItemGoodsBean;
import com.example.exceptionhandler.CrashHandler;
import com.quavoVia.MakUserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velteTo.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * Process-wide static state: current user, cart contents, network flags and open activities.
 */
public class MyApplication extends Application {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 填应用AppId
	private IWXAPI api;// IWXAPI是第三方app和微信通信的openapi接口
	public static String idCard;
	public static boolean isRelease = false;
	public static boolean isNewVersion = false;
	public static MakUserInfo userInfo;
	public static boolean net_is_close = false;
	public static boolean net_is_wifi = false;
	public static boolean net_is_mobile = false;
	public static long finishTime = 0;

	public static String userName;
	public static double price;
	// 昵称
	public static String nickName = "";
	public static List<CartItemGoodsBean> goodsBeans = new ArrayList<CartItemGoodsBean>();

	/**
	 * 已打开的Activity，退出时统一关闭
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Finishes every activity that registered itself, then kills the process. Activities not added
	 * to activityList are not finished first.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		Process.killProcess(Process.myPid()); // 用来完整退出应用程序
	}

	private void regToWx() {
		// registerApp must use the same APP_ID the API was created with.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		// 将应用的appid注册到微信
	}

	public static RequestQueue queues;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		queues = Volley.newRequestQueue(getApplicationContext());
		// Created before any activity starts, so MainActivity can fill it from saved preferences.
		userInfo = new MakUserInfo();
		if (NetworkUtil.isNetworkAvailable(this)) {
			Date date = new Date();
			// 日期模型
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String s = sdf.format(date);
			try {
				int day = Integer.parseInt(s.substring(8, 10));
				int lastDigit = day % 10;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 全局的异常处理
		CrashHandler crashHandler = new CrashHandler(this);
		// Installed for all threads. Uncaught exceptions anywhere in the process go to
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		regToWx();
	}

	/**
	 * Returns the queue created in onCreate, or null before it has run.
	 */
	public static RequestQueue getHttpQueues() {
		return queues;
	}

}
