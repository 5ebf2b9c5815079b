/*
 * Public-field user summary; its nickName field is capitalised differently from UserInfo's
 * nickname.
 */
package com.quavoVia;

public class UsergoodBean {
	public String id;
	public String nickName;
	public String head;
	public String phone;
	public String createTime;
	public String signature;
	public boolean realName;
	public int grades;
	public int credit;
	public int volume;
	public boolean merchant;
	public boolean security;
}
