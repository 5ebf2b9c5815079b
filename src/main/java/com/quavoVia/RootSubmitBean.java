/*
 * Read-only holder that Gson fills from the reply's status and msg keys.
 */
package com.quavoVia;

/**
 * Reply to submitting the buyer's receiving info (/order/buyerInfo): status 0 means accepted.
 */
public class RootSubmitBean {

	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
