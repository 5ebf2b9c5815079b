// Stand-in for the QQ sign-in SDK; no registry serves it.
package com.tencent.connect.auth;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ sign-in SDK, with no QQ app on the device: login succeeds at once as the
 * QQ user signed in on the device ({@link #signedInOpenId}) and hands the listener, posted on the
 * main thread, onComplete(JSONObject) with openid, access_token and expires_in. The session stays
 * valid until logout.
 */
public class QQAuth {

	/** openid of the QQ user signed in on this device; a test may set another before signing in. */
	public static String signedInOpenId = "qq-device-user";

	/** Lifetime of a sign-in, in seconds. */
	private static final long EXPIRES_IN = 7776000;

	private String accessToken;
	private long expiresAt;

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	/**
	 * No QQ app or web sign-in page is shown, and the activity and scope are ignored. The QQ SDK
	 * asks the user to sign in before it answers.
	 */
	public void login(Activity activity, String scope, final IUiListener listener) {
		accessToken = UUID.randomUUID().toString().replace("-", "");
		expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
		final JSONObject values = new JSONObject();
		try {
			values.put("openid", signedInOpenId);
			values.put("access_token", accessToken);
			values.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void logout(Context context) {
		accessToken = null;
		expiresAt = 0;
	}
}
