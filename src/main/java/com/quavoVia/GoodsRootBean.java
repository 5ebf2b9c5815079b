/*
 * Gson fills the private data field. getGoods returns it, or null when the reply has no data key.
 */
package com.quavoVia;

import java.util.List;

/**
 * Reply of the search (/goods/screen): the goods list arrives under the key "data".
 */
public class GoodsRootBean {

	private List<SearchGoodsBean> data;

	public List<SearchGoodsBean> getGoods() {
		return data;
	}
}
