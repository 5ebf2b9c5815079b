// Stand-in for the QQ sign-in SDK; no registry serves it.
package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK: why a QQ sign-in failed.
 */
public class UiError {

	/**
	 * There is no errorCode or errorMessage, unlike the SDK.
	 */
	public String errorDetail;
}
