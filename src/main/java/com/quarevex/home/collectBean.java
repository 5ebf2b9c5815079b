/*
 * Plain data holder for a reply carrying a numeric status and a message.
 */
package com.quarevex.home;

public class collectBean {
	public int status;
	public String msg;
	
}
