/*
 * HotGameAdapter reads only name and icon from these game records.
 */
package com.quarevex.home;

public class HotGameBean {
	public boolean homepage;
	public String icon;
	public String company;
	public String name;
	public String hot;
	public int id;
	public String letter;
}
