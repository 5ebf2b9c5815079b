// Stand-in for the WeChat open SDK (sign-in and share); no registry serves it.
package com.tencent.mm.sdk.openapi;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK (sign-in and share), with no WeChat app on the device: the IWXAPI
 * made here plays the WeChat app itself. sendReq answers at once by starting the calling app's
 * &lt;packageName&gt;.wxapi.WXEntryActivity with the answer in the intent's extras, and
 * handleIntent reads it back. Every request is answered ERR_OK.
 *
 * A sign-in answer carries the auth code
 *     code = openid + "." + 32 random hex characters
 * where openid is {@link #signedInOpenId}. The WeChat sign-in server's stand-in gets the openid
 * back by cutting the code at its last ".".
 */
public class WXAPIFactory {

	/** openid of the WeChat user signed in on this device; a test may set another before signing in. */
	public static String signedInOpenId = "wx-device-user";

	// Extras of the intent that carries the answer to wxapi.WXEntryActivity.
	private static final String EXTRA_RESP_TYPE = "wxstub_resp_type";
	private static final String EXTRA_ERR_CODE = "wxstub_err_code";
	private static final String EXTRA_TRANSACTION = "wxstub_transaction";
	private static final String EXTRA_CODE = "wxstub_code";
	private static final String EXTRA_STATE = "wxstub_state";
	private static final String TYPE_AUTH = "auth";
	private static final String TYPE_MESSAGE = "message";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new DeviceWXAPI(context);
	}

	private static class DeviceWXAPI implements IWXAPI {

		private final Context context;

		DeviceWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			String packageName = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				String random = UUID.randomUUID().toString().replace("-", "");
				intent.putExtra(EXTRA_RESP_TYPE, TYPE_AUTH);
				intent.putExtra(EXTRA_CODE, signedInOpenId + "." + random);
				intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			} else {
				intent.putExtra(EXTRA_RESP_TYPE, TYPE_MESSAGE);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only intents written by this stub's sendReq are read. An intent from the real WeChat
			// app lacks these extras, so it returns false.
			if (intent == null || intent.getStringExtra(EXTRA_RESP_TYPE) == null) {
				return false;
			}
			BaseResp resp;
			if (TYPE_AUTH.equals(intent.getStringExtra(EXTRA_RESP_TYPE))) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.code = intent.getStringExtra(EXTRA_CODE);
				authResp.state = intent.getStringExtra(EXTRA_STATE);
				resp = authResp;
			} else {
				resp = new BaseResp();
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
