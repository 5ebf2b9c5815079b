/*
 * Mutable holder for one goods item, with one field per reply key. price is the only numeric
 * field. When a key is missing from the reply, Gson leaves price at 0.0 and the strings at null.
 */
package com.quavoVia;

/**
 * One goods item of the search reply (/goods/screen), filled by Gson or by JsonPaserUtil.formatJson.
 */
public class SearchGoodsBean {

	/**
	 * Gson maps reply keys to these field names, so renaming a field stops the matching key from
	 * being read.
	 */
	private String title;
	private double price;
	private String picturePath;
	private String server;
	private String space;
	private String type;
	private String way;
	private String nickname;
	private String phone;
	private String goodsId;
	private String userId;
	private String game;
	private String status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
