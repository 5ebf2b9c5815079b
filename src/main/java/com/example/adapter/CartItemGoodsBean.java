/*
 * Pairs a quantity with a NewGoodsBean record as one cart row. CartAdapter reads the goods' title,
 * price and picture from it and writes the count back when plus or minus is tapped.
 */
package com.example.adapter;

import com.quarevex.myself.NewGoodsBean;

public class CartItemGoodsBean {
	private int count;
	private NewGoodsBean goodsBean;
	
	public CartItemGoodsBean(int count, NewGoodsBean goodsBean) {
		super();
		this.count = count;
		this.goodsBean = goodsBean;
	}

	/**
	 * The no-argument form leaves count at 0 and goodsBean null, so callers must set the goods
	 * before CartAdapter binds it.
	 */
	public CartItemGoodsBean() {
		super();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public NewGoodsBean getGoodsBean() {
		return goodsBean;
	}

	public void setGoodsBean(NewGoodsBean goodsBean) {
		this.goodsBean = goodsBean;
	}

	
}
