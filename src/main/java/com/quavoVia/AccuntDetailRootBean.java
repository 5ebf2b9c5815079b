/*
 * Wraps one AccuntDetailBean as data, with an int field spelled Status.
 */
package com.quavoVia;

public class AccuntDetailRootBean {
	public AccuntDetailBean data;
	public int Status;
}
