// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK: the sign-in request and its answer (an auth code the app's
 * server side exchanges for the user's openid).
 */
public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		/**
		 * Holds only code and state. The SDK's answer also has url, lang and country.
		 */
		public String code;
		public String state;
	}
}
