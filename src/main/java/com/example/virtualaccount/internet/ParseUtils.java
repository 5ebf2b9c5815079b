/*
 * Two stateless helpers: a pass-through to fastjson's parseArray, and an org.json status check.
 */
package com.example.virtualaccount.internet;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON array text into a list of beans (fastjson), and tells whether a reply was accepted.
 */
public class ParseUtils {

	/**
	 * json is an array such as [{"title":"a"},{"title":"b"}] or ["q1","q2"]. The result is an
	 * ArrayList (callers pass it on as Serializable).
	 */
	public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	/** Whether the server accepted the request: the reply's status is 0. Text that is not JSON is not. */
	public static boolean accepted(String reply) {
		try {
			// For example, {"status":0} gives true and {"status":1} false; a missing status throws
			// JSONException and gives false.
			return new JSONObject(reply).getInt("status") == 0;
		} catch (JSONException e) {
			return false;
		}
	}
}
