/*
 * Holds a name and a bin string as package-visible fields with no behavior.
 */
package com.quarevex.myself;

public class CardValue {
	String name;
	String bin;
}
