/*
 * Read-only holder filled by Gson, which sets the private fields directly because there are no
 * setters; every value, numbers and times included, stays text.
 */
package com.example.myPublish.adapter;

/**
 * One goods item of the seller's published / auctioned lists and of the buyer's auction list
 * (element of MyPulishGoodsRootBean.data).
 */
public class MyPublishGoodsBean {

	private String id;
	private String userId;
	private String title;
	private String game;
	private String space;
	private String server;
	private String stock;
	private String price;
	private String type;
	private String way;
	/**
	 * MyAuctionOrder compares this with 竞拍成功 to mark a won auction.
	 */
	private String status;
	private String participants;
	/**
	 * End of the auction in epoch milliseconds as text; the list rows parse it with
	 * Long.parseLong.
	 */
	private String deadTime;
	/**
	 * One or more picture paths separated by commas; rows show the first.
	 */
	private String picturePath;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getGame() {
		return game;
	}

	public String getSpace() {
		return space;
	}

	public String getServer() {
		return server;
	}

	public String getStock() {
		return stock;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public String getWay() {
		return way;
	}

	public String getStatus() {
		return status;
	}

	public String getParticipants() {
		return participants;
	}

	public String getDeadTime() {
		return deadTime;
	}

	public String getPicturePath() {
		return picturePath;
	}
}
