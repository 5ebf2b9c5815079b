/*
 * The root object Gson fills from the game-list response; `data` holds the game entries in server
 * order.
 */
package com.auction.classs;

import java.util.List;

public class RootCompany {
	List<Data>data;
}
