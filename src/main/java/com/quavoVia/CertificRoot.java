/*
 * Wraps one CertificIdBean as data, with a lowercase int status.
 */
package com.quavoVia;

public class CertificRoot {
	public CertificIdBean data;
	public int status;
}
