/*
 * Describes one downloadable version: id, download path, description, version text and creation
 * time, all Strings.
 */
package com.quavoVia;

public class DownLoadBean {
	public String id;
	public String downPath;
	public String desc;
	public String versions;
	public String createTime;
}
