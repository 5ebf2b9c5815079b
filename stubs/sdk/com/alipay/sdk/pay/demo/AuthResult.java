// Stand-in for the Alipay SDK's sample pay package, which apps copy into their sources.
package com.alipay.sdk.pay.demo;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's sample helper for an account authorisation answer: the map holds
 * resultStatus and result, where result is "key=value&key=value..." with result_code and
 * auth_code among the keys. With removeBrackets the values lose the quotes or braces around them.
 */
public class AuthResult {

	private String resultStatus;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		// Only resultStatus and result are read; the Alipay sample's AuthResult also keeps the
		// memo entry and the alipay_open_id value.
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			if (removeBrackets) {
				value = stripBrackets(value);
			}
			if (key.equals("result_code")) {
				resultCode = value;
			} else if (key.equals("auth_code")) {
				authCode = value;
			}
		}
	}

	private static String stripBrackets(String value) {
		if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
				|| (value.startsWith("{") && value.endsWith("}")))) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
