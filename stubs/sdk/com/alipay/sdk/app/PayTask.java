// Stand-in for the Alipay billing SDK; no registry serves it.
package com.alipay.sdk.app;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

/**
 * Stand-in for the Alipay billing SDK, with no Alipay app or account on the device: a payment
 * answers at once. It is refused as cancelled by the user (resultStatus "6001") unless
 * {@link #paid} is set, then it is paid (resultStatus "9000") and, like Alipay's server, it reports
 * the payment to the notify_url that the order string names (if any). The answer is the map that
 * com.alipay.sdk.pay.demo.PayResult reads: resultStatus, result, memo.
 */
public class PayTask {

	/** true: every payment goes through. Default false (unpaid); only a test's own call sets it. */
	public static volatile boolean paid = false;

	/**
	 * The activity is ignored and payV2 answers at once, unlike Alipay's SDK, which shows its
	 * payment screen over this activity and waits for the user.
	 */
	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo. Blocking: call it off the main thread. */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (paid) {
			result.put("resultStatus", "9000");
			result.put("result", orderInfo);
			result.put("memo", "");
			report(orderInfo);
		} else {
			result.put("resultStatus", "6001");
			result.put("result", "");
			result.put("memo", "用户取消");
		}
		return result;
	}

	/** As Alipay's server does: tells the order string's notify_url, when it names one, that the order is paid. */
	private static void report(String orderInfo) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : String.valueOf(orderInfo).split("&")) {
			int eq = pair.indexOf('=');
			fields.put(pair.substring(0, Math.max(eq, 0)), pair.substring(eq + 1));
		}
		if (fields.get("notify_url") == null) {
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fields.get("notify_url")).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(("orderId=" + fields.get("out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
