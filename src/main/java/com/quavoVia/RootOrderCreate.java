package com.quavoVia;

import com.quarevex.order.OrderDataBean;

public class RootOrderCreate {
	public int status;
	public String msg;
	/**
	 * OrderDataBean comes from com.quarevex.order. status is an int.
	 */
	public OrderDataBean data;
}
