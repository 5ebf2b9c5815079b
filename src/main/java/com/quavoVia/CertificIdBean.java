/*
 * Record of one order against a goods id. Price and quantity are Strings like the other text
 * fields, and four boolean flags follow.
 */
package com.quavoVia;

public class CertificIdBean {
	public String id;
	public String userId;
	public String goodsId;
	public String wayString;//代购游戏名
	public String quantity;//总数量----推广让利，竞价：抢占
	public String price;
	public String status;
	public String createTime;
	public boolean sRated;//卖家
	public boolean showToSeller;//是否显示给卖家
	public boolean showToBuyers;//是否显示给买家
	public boolean prolong;//是否发布时间
}
