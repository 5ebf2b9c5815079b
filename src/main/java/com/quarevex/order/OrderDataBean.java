/*
 * Plain holder for one order record. Every field is a public String, so times, prices, quantities
 * and statuses stay as text until a caller converts them.
 */
package com.quarevex.order;

public class OrderDataBean {

	public String userId;
	public String gameName;
	public String sellerId;
	public String title;
	public String price;
	public String type;
	public String id;
	public String createTime;
	public String payTime;
	public String dealTime;
	public String dealStatus;
	public String way;
	public String space;
	public String server;
	public String quantity;
	public String description;
	public String picturePath;
	public String status;
	public String goodsId;
}
