/*
 * Data holder with a GamePic list, a message and a text status.
 */
package com.quarevex.home;

import java.util.List;

public class RootHeadBean {
	List<GamePic> data;
	String msg;
	String status;
}
