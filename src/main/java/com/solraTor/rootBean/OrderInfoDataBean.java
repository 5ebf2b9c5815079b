/*
 * Public-field order record that shares many field names with AccuntDetailBean, but every field
 * here, including price, createTime and publishType, is a String.
 */
package com.solraTor.rootBean;

public class OrderInfoDataBean {
	public String id;
	public String userId;
	public String type;
	public String title;
	public String game;
	public String server;
	public String qqfriend;
	public String encrypted;
	public String way;
	public String price;
	public String space;
	public String sex;
	public String createTime;
	public String picturePath;
	public String status;
	public String sellerType;
	public String bemail;
	public String bphone;
	public String bcard;
	public String publishType;
}
