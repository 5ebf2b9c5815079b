/*
 * Public-field user profile like MakUserInfo, but without the userName or uppercase ID fields and
 * without accessors.
 */
package com.quavoVia;

public class UserInfo {
	public String id;
	public String nickname;
	public String head;
	public String phone;
	public String createTime;
	public boolean realName;
	public boolean merchant;
	public boolean security;
	public int grades;
	public int credit;
	public int volume;//交易量
	public boolean boundBank;//是否绑定银行卡
	public boolean isLogin;
	public String signature;
}
