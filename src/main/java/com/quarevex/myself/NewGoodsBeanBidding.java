/*
 * Plain data holder for a bidding goods listing with public fields; unlike NewGoodsBean, times are
 * long values, price is a double, counts are int and publishType is a boolean.
 */
package com.quarevex.myself;

public class NewGoodsBeanBidding {
	public String id;
	public String userId;
	public String title;
	public String description;
	public String picturePath;
	public String type;
	public String status;
	public long createTime;
	public long deadTime;
	public long cancelTime;
	public String sellerType;
	public String equippedType;
	public boolean publishType;
	public double price;
	public int click;
	public int stock;
	public int participants;
	public String game;
	public String server;
	public String space;
	public String way;
	public String online;
	public String qqfriend;
	public String bphone;
	public String bemail;
	public String encrypted;

}
