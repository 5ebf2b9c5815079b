/*
 * Holds a parsed reply: the published goods list in data and a numeric status.
 */
package com.example.myPublish.adapter;

import java.util.List;

public class MyPulishGoodsRootBean {
	public List<MyPublishGoodsBean> data;//消息内容
	public int status;//消息状态
}
