/*
 * Wraps one OrderInfoDataBean with a message and a String status.
 */
package com.solraTor.rootBean;

public class OrderInfoDataRootBean {
	public String status;
	public OrderInfoDataBean data;
	public String msg;
}
