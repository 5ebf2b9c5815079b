/*
 * Public-field holder for one item's details: identity, price, stock and counters, game fields,
 * contact fields and three long timestamps. It has no logic.
 */
package com.quavoVia;

public class AccuntDetailBean {
	public String id;
	public String userId;
	public String type;
	public String title;
	public double price;
	public int stock;
	public int click;
	public String game;
	public String server;
	public int participants;
	public String way;
	public String sellerType;
	public String profession;
	public String grades;
	public String sex;
	public String space;
	public String encrypted;
	public String qqfriend;
	public String online;
	public String description;
	public String picturePath;
	public String bemail;
	public String bphone;
	public String bcard;
	public long cancelTime;
	public long createTime;
	public long deadTime;
	/**
	 * This publishType is a boolean, while OrderInfoDataBean holds it as a String.
	 */
	public boolean publishType;
	public String status;
}
