/*
 * Holds a status code and a list of GoodsDataBean entries in data.
 */
package com.quarevex.home;

import java.util.List;

public class GoodsRoot {
	public int status;
	public List<GoodsDataBean> data;
}
