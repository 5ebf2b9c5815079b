/*
 * Wraps a list of NewGoodsBeanBiddingOrder with a lowercase int status.
 */
package com.quavoVia;

import java.util.List;

public class RootAccountBeanBiddingOrder {
	public int status;
	public List<NewGoodsBeanBiddingOrder> data;
}
