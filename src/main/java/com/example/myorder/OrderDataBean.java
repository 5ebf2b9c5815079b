/*
 * Plain holder for one order record, with ids, prices, times, quantities and statuses all kept as
 * public strings; only appeal and prolong are booleans. Implementing Serializable lets an instance
 * pass through Java serialization, for example as a Bundle extra.
 */
package com.example.myorder;

import java.io.Serializable;

/**
 * 订单数据对象
 */
public class OrderDataBean implements Serializable {
	public String id;
	public String userId;
	public String goodsId;
	public String price;
	public String createTime;
	public String way;
	public String status;
	public String quantity;
	public String title;
	public String description;
	public String picturePath;
	public String gameName;
	public String server;
	public String space;
	public String dealStatus;
	public String payTime;
	public String buyerPhone;
	public String buyerQQ;
	public String roleName;
	public String roleGrades;
	public String sellerId;
	public String type;
	
	/**
	 * Serializing an order succeeds only if SendMessageData is itself serializable or this field
	 * is null.
	 */
	public SendMessageData sendMSG;
	public String dealTime;
	public String ratedTime;
	public String star;
	public String rated;
	public String showToSeller;
	public String showToBuyers;
	public String isRated;
	public boolean appeal;
	public boolean prolong;
	public OrderDataBean() {
		super();
	}
	@Override
	public String toString() {
		// Lists appeal, prolong and the fields from id through type, and leaves out sendMSG and
		// the fields from dealTime through isRated.
		return "OrderDataBean [appeal=" + appeal + ", prolong=" + prolong + ", id=" + id
				+ ", userId=" + userId + ", goodsId=" + goodsId + ", price="
				+ price + ", createTime=" + createTime + ", way=" + way
				+ ", status=" + status + ", quantity=" + quantity + ", title="
				+ title + ", description=" + description + ", picturePath="
				+ picturePath + ", gameName=" + gameName + ", server=" + server
				+ ", space=" + space + ", dealStatus=" + dealStatus
				+ ", payTime=" + payTime + ", buyerPhone=" + buyerPhone
				+ ", buyerQQ=" + buyerQQ + ", roleName=" + roleName
				+ ", roleGrades=" + roleGrades + ", sellerId=" + sellerId
				+ ", type=" + type + "]";
	}
	
}
