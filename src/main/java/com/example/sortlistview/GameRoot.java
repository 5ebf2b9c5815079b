/*
 * Serializable games reply: data lists GameList entries, beside package-private status and msg.
 */
package com.example.sortlistview;

import java.io.Serializable;
import java.util.List;

public class GameRoot  implements Serializable{
	public List<GameList> data;
	
	int status;
	String msg;
	private static final long serialVersionUID = 1L;
}
