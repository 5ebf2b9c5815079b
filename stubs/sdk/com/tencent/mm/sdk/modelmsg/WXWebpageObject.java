// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK: a web page link carried by a shared message.
 */
public class WXWebpageObject {

	/**
	 * Unlike the SDK class, it implements no IMediaObject.
	 */
	public String webpageUrl;
}
