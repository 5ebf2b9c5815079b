// Stand-in for the QQ sign-in SDK; no registry serves it.
package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ sign-in SDK's entry object. The app only creates it; signing in goes
 * through com.tencent.connect.auth.QQAuth.
 */
public class Tencent {

	private Tencent() {
	}

	/**
	 * There are no login or session methods, unlike the SDK's Tencent.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
