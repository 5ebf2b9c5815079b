/*
 * Wraps one DownLoadBean with a message string and an int status.
 */
package com.quavoVia;

public class DownLoadRoot {
	public DownLoadBean data;
	public String msg;
	public int status;
}
