// Stand-in for the Alipay SDK's sample pay package, which apps copy into their sources.
package com.alipay.sdk.pay.demo;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's sample helper: reads the map PayTask.payV2 returns.
 * resultStatus "9000" means paid.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		// Unlike the Alipay sample's PayResult, the memo entry is not kept.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
