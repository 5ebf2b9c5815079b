/*
 * Private-field record of one listing entry. It holds links, a title, type labels, a tag list and
 * a description, time as both text and an int, source fields, and three image slots with three
 * variants each. Each field has a plain setter and getter that store and return the value as
 * given. toString joins every field in declaration order.
 */
package com.solraTor.rootBean;

import java.util.List;

public class ListData {

	private String url;
	private String title;
	private String datatype;
	private String oldurl;
	/**
	 * The tag list is stored by reference, so later changes to the caller's list show through
	 * getTag.
	 */
	private List<String> tag;
	private String desc;
	private String type;
	private String formatTime;
	/**
	 * time is an int and formatTime holds a text form. Nothing here converts between them, so
	 * setting one leaves the other unchanged.
	 */
	private int time;
	private String datafrom;
	private String source;
	private String sourceurl;
	/**
	 * Images come in three numbered slots, each with a base, an M and an L field; this class does
	 * not interpret the suffixes.
	 */
	private String img0;
	private String img0M;
	private String img0L;
	private String img1;
	private String img1M;
	private String img1L;
	private String img2;
	private String img2M;
	private String img2L;
	/**
	 * urlkey is the last field and closes the toString output.
	 */
	private String urlkey;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setOldurl(String oldurl) {
		this.oldurl = oldurl;
	}

	public String getOldurl() {
		return oldurl;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public List<String> getTag() {
		return tag;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}

	public String getFormatTime() {
		return formatTime;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Returns zero if setTime was never called.
	 */
	public int getTime() {
		return time;
	}

	public void setDatafrom(String datafrom) {
		this.datafrom = datafrom;
	}

	public String getDatafrom() {
		return datafrom;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public void setImg0(String img0) {
		this.img0 = img0;
	}

	public String getImg0() {
		return img0;
	}

	public void setImg0M(String img0M) {
		this.img0M = img0M;
	}

	public String getImg0M() {
		return img0M;
	}

	public void setImg0L(String img0L) {
		this.img0L = img0L;
	}

	public String getImg0L() {
		return img0L;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1M(String img1M) {
		this.img1M = img1M;
	}

	public String getImg1M() {
		return img1M;
	}

	public void setImg1L(String img1L) {
		this.img1L = img1L;
	}

	public String getImg1L() {
		return img1L;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2M(String img2M) {
		this.img2M = img2M;
	}

	public String getImg2M() {
		return img2M;
	}

	public void setImg2L(String img2L) {
		this.img2L = img2L;
	}

	public String getImg2L() {
		return img2L;
	}

	public void setUrlkey(String urlkey) {
		this.urlkey = urlkey;
	}

	public String getUrlkey() {
		return urlkey;
	}

	@Override
	public String toString() {
		// Null fields print as null, and the tag list prints through List.toString. For example, a
		// null title gives title=null and tags a and b give tag=[a, b].
		return "ListData [url=" + url + ", title=" + title + ", datatype="
				+ datatype + ", oldurl=" + oldurl + ", tag=" + tag + ", desc="
				+ desc + ", type=" + type + ", formatTime=" + formatTime
				+ ", time=" + time + ", datafrom=" + datafrom + ", source="
				+ source + ", sourceurl=" + sourceurl + ", img0=" + img0
				+ ", img0M=" + img0M + ", img0L=" + img0L + ", img1=" + img1
				+ ", img1M=" + img1M + ", img1L=" + img1L + ", img2=" + img2
				+ ", img2M=" + img2M + ", img2L=" + img2L + ", urlkey="
				+ urlkey + "]";
	}

}
