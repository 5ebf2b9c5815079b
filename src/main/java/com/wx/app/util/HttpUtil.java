/*
 * Opens a connection and checks the status before reading anything. It then copies the body
 * through a 1 KB buffer into memory and decodes it as UTF-8. Every exit, including the early null
 * return and the catch, passes through the finally that disconnects.
 */
package com.wx.app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET for the WeChat sign-in calls (https, or http for a local server). Call it off the
 * main thread.
 */
public class HttpUtil {

	/** Returns the reply body (UTF-8), or null when the request fails or the status is not 200. */
	public static String httpsGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status but 200 yields null here, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
