/*
 * Plain mutable holder with fifteen text fields and a getter and setter for each, with no checks
 * or logic. fastjson builds instances through the implicit no-argument constructor, and keys
 * absent from a reply leave their fields null.
 */
package com.elsavio.activity;

/**
 * One row of "my published goods" (/goods/getGoodsByUser) or of the seller's orders
 * (/order/getOrderBySeller). Filled through ParseUtils.parseJsonArray, hence the setters.
 */
public class MyPublicGoodsBean {

	/**
	 * Ids are text, so compare them with equals, not ==.
	 */
	private String id;
	private String userId;
	private String title;
	private String game;
	private String gameName;
	private String space;
	private String server;
	private String type;
	private String way;
	/**
	 * Price arrives as text, e.g. 12.50, and must be parsed before any sum or comparison.
	 */
	private String price;
	private String status;
	private String dealStatus;
	/**
	 * payTime and createTime are kept as text exactly as received; no conversion happens here.
	 */
	private String payTime;
	private String createTime;
	private String picturePath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
}
