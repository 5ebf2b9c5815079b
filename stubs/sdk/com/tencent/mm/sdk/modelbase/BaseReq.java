// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: a request the app sends to the WeChat app (sign-in or share).
 */
public class BaseReq {

	/**
	 * Holds plain fields only. The SDK's abstract BaseReq also has getType, checkArgs and bundle
	 * methods.
	 */
	public String transaction;
	public String openId;
}
