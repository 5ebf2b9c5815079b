/*
 * Wraps a list of NewGoodsBeanBiddingOrder as data, with an int Status.
 */
package com.quavoVia;

import java.util.List;

public class AccuntDetailRootBeanOrder {
	public List<NewGoodsBeanBiddingOrder> data;
	public int Status;
}
