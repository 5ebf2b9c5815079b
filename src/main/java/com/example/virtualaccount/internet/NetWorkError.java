/*
 * Error callback given the request tag and a short error text.
 */
package com.example.virtualaccount.internet;

public interface NetWorkError {
	public void netWork(String interfaceName, String error);
}
