/*
 * Holds two package-visible strings, name and picUrl, with no behavior.
 */
package com.quarevex.home;

public class GamePic {
	String name;
	String picUrl;
}
