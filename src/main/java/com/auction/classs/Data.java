/*
 * Holds one game entry that Gson fills from the game-list response; SelectZoneServer reads only
 * `name`.
 */
package com.auction.classs;

public class Data {//区服索引
	String company;
	String icon;
	String letter;
	String homepage;
	int id;
	String hot;
	String name;
}
