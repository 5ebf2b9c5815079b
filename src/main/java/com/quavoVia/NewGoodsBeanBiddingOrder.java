/*
 * Record of one bidding order that holds quantity as an int, price as a double and createTime as a
 * long, unlike CertificIdBean's String fields.
 */
package com.quavoVia;

public class NewGoodsBeanBiddingOrder {
	public String id;
	public String userId;
	public boolean sellerId;
	public String goodsId;
	public String dealStatus;//成功/进行亦或失败
	public int quantity;
	public double price;
	public String status;
	public String way;
	public long createTime;
	public boolean sRated;//卖家
	public boolean showToSeller;//是否显示给卖家
	public boolean showToBuyers;//是否显示给买家
	public boolean prolong;//是否发布时间
}
