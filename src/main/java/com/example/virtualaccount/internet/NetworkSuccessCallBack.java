/*
 * Success callback given the request tag and the raw response string.
 */
package com.example.virtualaccount.internet;

import org.json.JSONException;

public interface NetworkSuccessCallBack {
	// 还需进行处理解析器数据
	public void processingDatas(String interfaceName, String jsonString) throws JSONException;
}
