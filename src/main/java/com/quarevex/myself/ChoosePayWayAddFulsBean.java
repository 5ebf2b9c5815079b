/*
 * Filled by Gson from the reply; status is a String, so callers compare it with "0", not 0.
 */
package com.quarevex.myself;

/**
 * Reply of /user/addAccount: status "0" means the account was added.
 */
public class ChoosePayWayAddFulsBean {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
