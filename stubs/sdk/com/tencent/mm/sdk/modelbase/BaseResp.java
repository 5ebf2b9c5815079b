// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: the answer the WeChat app gives to a request, delivered to the
 * app's wxapi.WXEntryActivity.
 */
public class BaseResp {

	/** Result codes carried in errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/**
	 * There is no errStr or openId, which the SDK's BaseResp also carries.
	 */
	public int errCode;
	public String transaction;
}
