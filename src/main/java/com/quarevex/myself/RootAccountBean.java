/*
 * Holds a status code and a NewGoodsBean payload as public fields.
 */
package com.quarevex.myself;

public class RootAccountBean {
	
	public int status;
	public NewGoodsBean data;

}
