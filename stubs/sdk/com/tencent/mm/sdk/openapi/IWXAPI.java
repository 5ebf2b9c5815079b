// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK: the app's channel to the WeChat app. Made by
 * WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {

	/**
	 * Only three of the SDK interface's methods are declared. isWXAppInstalled, sendResp and
	 * others are absent.
	 */
	boolean registerApp(String appId);

	/** Hands a request to the WeChat app, which answers at the app's wxapi.WXEntryActivity. */
	boolean sendReq(BaseReq req);

	/**
	 * Reads the WeChat app's answer out of the intent that started wxapi.WXEntryActivity and
	 * passes it to handler.onResp. Returns false when the intent holds no answer.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
