/*
 * Groups a list of cart items with a count that is static. That count is shared by every
 * CartGoodsBean, and both the two-argument constructor and setCount overwrite it for all
 * instances.
 */
package com.example.adapter;

import java.util.List;

/**
 * 购物车商品
 */
public class CartGoodsBean {
	private  List<CartItemGoodsBean> beans;
    /**
     * Static, so getCount returns the value last written by any instance or the constructor.
     */
    public static int count;
    
    public CartGoodsBean(){
    	
    }

    public CartGoodsBean(int count, List<CartItemGoodsBean> beans) {
       CartGoodsBean.count = count;
		this.beans = beans;
	}

	public int getCount() {
        return count;
    }

    public void setCount(int count) {
    	CartGoodsBean.count = count;
    }

	public List<CartItemGoodsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<CartItemGoodsBean> beans) {
		this.beans = beans;
	}
	
}
