/*
 * Holds an integer status and a list of OrderDataBean entries as public fields.
 */
package com.quarevex.order;

import java.util.List;

public class OrderStatusRoot {
	public int status;
	public List<OrderDataBean> data;
}
