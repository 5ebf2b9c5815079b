/*
 * Holds a status code and a NewGoodsBeanBidding payload publicly.
 */
package com.quarevex.myself;

public class RootAccountBeanBidding {
	
public int status;
	
	public NewGoodsBeanBidding data;
	
	

}
