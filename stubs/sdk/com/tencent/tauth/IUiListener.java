// Stand-in for the QQ sign-in SDK; no registry serves it.
package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK: receives the outcome of a QQ sign-in.
 */
public interface IUiListener {

	/** response is a JSONObject holding openid, access_token and expires_in. */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
