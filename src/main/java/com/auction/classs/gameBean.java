/*
 * The Gson target for the zone and server responses; SelectZoneServer reads only `data`.
 */
package com.auction.classs;

import java.util.List;

public class gameBean {
	
	public int status;
	/**
	 * 请求返回的data内容（区或服务器名称列表）
	 */
	public List<String> data;
}
