/*
 * Read-only holder that Gson fills from the reply's status, data and msg keys. There are no
 * setters, so the values come only from parsing.
 */
package com.quavoVia;

/**
 * Reply of /order/AlipayRSA: status 0 with the signed Alipay order string in data, or 1 with a
 * message in msg.
 */
public class PayOrderInfoBean {

	private int status;
	private String data;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
