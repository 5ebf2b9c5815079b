/*
 * Groups a status code, a message and a CardValue payload.
 */
package com.quarevex.myself;

public class RootCard {

	int status;
	
	String msg;
	
	CardValue data;
}
