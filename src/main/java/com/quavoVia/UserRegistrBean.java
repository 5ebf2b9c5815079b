/*
 * Wraps one UserInfo with an int status and a message.
 */
package com.quavoVia;

public class UserRegistrBean {

	public UserInfo data;
	public int status;
	public String msg;
}
