/*
 * One game entry: name holds the game's name, and GameRoot.data lists these.
 */
package com.example.sortlistview;

import java.io.Serializable;

public class GameList implements Serializable {

	public String name;  //游戏名字
	private static final long serialVersionUID = 1L;
}
