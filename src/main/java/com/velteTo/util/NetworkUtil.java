/*
 * Reads the active network from ConnectivityManager. isNetworkAvailable only answers the question,
 * while getNetworkState writes its answer into three static flags on MyApplication for other code
 * to read.
 */
package com.velteTo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.virtualaccount.MyApplication;

/**
 * Connectivity checks. getNetworkState fills MyApplication's net_is_close / net_is_wifi /
 * net_is_mobile flags before it returns.
 */
public class NetworkUtil {

	/** true when a network is connected */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 判断当前网络：无网络、WiFi 或移动数据 */
	public static void getNetworkState(Context context) {
		// All three flags are cleared first, so at most one is true afterwards. A connected
		// network that is neither Wi-Fi nor mobile, such as Ethernet, leaves all three false.
		MyApplication.net_is_close = false;
		MyApplication.net_is_wifi = false;
		MyApplication.net_is_mobile = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			MyApplication.net_is_close = true;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			MyApplication.net_is_wifi = true;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			MyApplication.net_is_mobile = true;
		}
	}
}
