/*
 * Plain data holder for one goods listing, with public fields and no methods; every value is kept
 * as a String, numeric ones such as price, click and stock included.
 */
package com.quarevex.myself;

/**
 * 商品信息实体
 * */
public class NewGoodsBean {
	public String id;
	public String server;
	public String type;
	public String online;
	public String userId;
	public String way;
	public String participants;
	public String space;
	public String game;
	public String price;
	public String description;
	public String click;
	public String qqfriend;
	public String bphone;
	public String bemail;
	public String equippedType;
	public String grades;
	public String sex;
	public String bcard;
	public String encrypted;
	public String createTime;
	public String sellerType;
	public String status;
	public String title;
	public String profession;
	public String stock;
	public String picturePath;
}
