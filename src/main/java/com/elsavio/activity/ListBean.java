/*
 * Holds a status code and a list of DataBean entries. Each entry describes one order with its
 * rating and buyer details as plain strings. The outer class is Serializable and has plain getters
 * and setters with no checks, so either field may be unset: 0 for status, null for data.
 */
package com.elsavio.activity;

import java.io.Serializable;
import java.util.List;

public class ListBean implements Serializable {

	private int status;

	/**
	 * Stays null until setData is called; getData hands back this same list reference.
	 */
	private List<DataBean> data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One rated order. All eight values, including the star rating and the rating time, are kept
	 * as unparsed strings, so any number or date conversion is left to whoever reads them.
	 */
	public static class DataBean {
		private String orderId;
		private String goodsTitle;
		private String ratedStar;
		private String ratedContent;
		private String ratedTime;
		private String buyerHead;
		private String buyerNickname;
		private String buyerPhone;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getBuyerHead() {
			return buyerHead;
		}

		public void setBuyerHead(String buyerHead) {
			this.buyerHead = buyerHead;
		}

		public String getBuyerNickname() {
			return buyerNickname;
		}

		public void setBuyerNickname(String buyerNickname) {
			this.buyerNickname = buyerNickname;
		}

		public String getBuyerPhone() {
			return buyerPhone;
		}

		public void setBuyerPhone(String buyerPhone) {
			this.buyerPhone = buyerPhone;
		}

		public String getGoodsTitle() {
			return goodsTitle;
		}

		public void setGoodsTitle(String goodsTitle) {
			this.goodsTitle = goodsTitle;
		}

		public String getRatedContent() {
			return ratedContent;
		}

		public void setRatedContent(String ratedContent) {
			this.ratedContent = ratedContent;
		}

		public String getRatedStar() {
			return ratedStar;
		}

		public void setRatedStar(String ratedStar) {
			this.ratedStar = ratedStar;
		}

		public String getRatedTime() {
			return ratedTime;
		}

		public void setRatedTime(String ratedTime) {
			this.ratedTime = ratedTime;
		}

	}
}
