/*
 * Pairs a status string with a list of OrderDataBean orders.
 */
package com.example.myorder;

import java.io.Serializable;
import java.util.List;

/**
 * 根数据对象
 */
public class RootData implements Serializable {
	public String status;
	public List<OrderDataBean> data;
}
