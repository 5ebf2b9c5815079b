package com.example.virtualaccount.internet;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Turns a JSON array text into a list of beans (fastjson).
 */
public class ParseUtils {

	/**
	 * json is an array such as [{"title":"a"},{"title":"b"}] or ["q1","q2"]. The result is an
	 * ArrayList (callers pass it on as Serializable).
	 */
	public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
