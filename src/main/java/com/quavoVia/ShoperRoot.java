/*
 * Wraps one UserInfo as data, with an int status.
 */
package com.quavoVia;

public class ShoperRoot {
	public UserInfo data;
	public int status;
}
