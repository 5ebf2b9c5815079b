/*
 * Serializable record of one goods listing, with every field held as a String, including price,
 * way and status. GameDetailsAdapter reads type, way, title, game, price, nickname, phone and
 * picturePath from it, and GoodsRoot carries a list of these as its data.
 */
package com.quarevex.home;

import java.io.Serializable;

public class GoodsDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String server;
	public String profession;
	public String space;
	public String stock;
	public String equippedType;
	public String grades;
	public String nickname;
	public String createTime;
	public String id;
	public String userId;
	public String goodsId;
	public String game;
	public String title;
	public String type;
	public String description;
	public String price;
	public String status;
	public String phone;
	public String way;
	public String picturePath;
	public String sellerType;
	public String deadTime;
	public String encrypted;
	public String qqfriend;
	public String bphone;
	public String bemail;
	public String sex;
	public String online;
	public String name;
}
