/*
 * Starts other screens with intents: the dialer, a given class with no extras, and four detail
 * screens whose ids and status go into a Bundle. toCall only opens the dialer with the number
 * filled in and does nothing for an empty number. The detail screens are started for a result with
 * request code 100, so the calling activity's onActivityResult receives them under that code.
 */
package com.example.virtualaccount.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.auction.me.AuctionShopsDtails;
import com.quarevex.home.AccountOrderDetails;
import com.quarevex.home.AccountOrderItem;
import com.quarevex.home.ProductDetails;

import java.io.Serializable;

public class UIController {
	// 打开拨号界面并填入电话号码
	public static void toCall(Context context, String phoneNum) {
		// 跳转
		if (!ValidationUtils.isEmpty(phoneNum)) {
			// 调用拨号的系统功能
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
			// 启动跳转
			context.startActivity(intent);
		}
	}

	// 跳转，无数据的跳转
	public static void toOtherActivity(Context context, Class cls) {
		// Starts cls with no extras and expects no result.
		Intent intent = new Intent(context, cls);
		// 启动跳转
		context.startActivity(intent);
	}

	// 跳转，无数据的跳转
	public static void toOtherActivity(Activity context, Class cls, int requestCode) {
		// requestCode comes back to the caller's onActivityResult.
		Intent intent = new Intent(context, cls);
		// 启动跳转
		context.startActivityForResult(intent, requestCode);
	}

	public static void toProductDetails(Activity context, Serializable game, int status) {
		// 启动跳转
		Intent intent = new Intent(context, ProductDetails.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("game", game);
		bundle.putInt("status", status);
		intent.putExtras(bundle);
		// Every detail screen shares request code 100, so onActivityResult cannot tell them apart
		// by code alone.
		context.startActivityForResult(intent, 100);
	}

	/**
	 * 跳转进入某一个订单项详情
	 */
	public static void toAccountOrderItem(Activity context, String id, String userId, int status) {

		// 启动跳转
		Intent intent = new Intent(context, AccountOrderItem.class);
		Bundle bundle = new Bundle();
		bundle.putString("statusId", id);
		bundle.putString("userId", userId);
		bundle.putInt("status", status);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, 100);
	}

	/**
	 * 跳转进入某一个拍卖详情
	 */
	public static void toAuctionShopsDtails(Activity context, String id, String userId, int status) {

		// 启动跳转
		Intent intent = new Intent(context, AuctionShopsDtails.class);
		Bundle bundle = new Bundle();
		bundle.putString("statusId", id);
		bundle.putString("userId", userId);
		// Status goes in under the key "statuss", not the "status" key used by the other detail
		// screens.
		bundle.putInt("statuss", status);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, 100);
	}

	/**
	 * Price and the other values travel as strings; only status is an int.
	 */
	public static void toAccountOrderDetails(Activity context, String name, String goodsId, String userId, String service, String price, int status) {
		// 启动跳转
		Intent intent = new Intent(context, AccountOrderDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("goodsId", goodsId);
		bundle.putString("userId", userId);
		bundle.putString("service", service);
		bundle.putString("price", price);
		bundle.putInt("status", status);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, 100);
	}

}
