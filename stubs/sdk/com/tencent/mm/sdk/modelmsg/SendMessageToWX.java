// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK: a request to share a message into a WeChat chat.
 */
public class SendMessageToWX {

	/**
	 * Only the chat scene is defined. The SDK also has WXSceneTimeline and WXSceneFavorite.
	 */
	public static class Req extends BaseReq {
		/** Share into a chat with a friend. */
		public static final int WXSceneSession = 0;

		public WXMediaMessage message;
		public int scene;
	}
}
