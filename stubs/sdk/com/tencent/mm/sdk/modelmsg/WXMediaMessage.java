// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK: the message shared into WeChat (title, text, thumbnail and the
 * web page it links to).
 */
public class WXMediaMessage {

	/**
	 * Only a web page object fits here, where the SDK takes any IMediaObject.
	 */
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
