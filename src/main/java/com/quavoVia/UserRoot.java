/*
 * Wraps one UserInfo and a message; the status here is a String.
 */
package com.quavoVia;

public class UserRoot {

	public UserInfo data;
	public String status;
	public String msg;
}
