/*
 * Mutable user profile with private fields and plain getter and setter pairs. No method validates,
 * copies or derives anything, so each getter returns exactly what its setter last stored. Fields
 * that were never set stay null, false or zero.
 */
package com.quavoVia;

public class MakUserInfo {

	/**
	 * This is separate from the lowercase id field below, so getID and getId read different values
	 * and callers must pick the right one.
	 */
	private String ID;
	private String userName;// 用户名
	private String id;
	private String nickname;
	private String signature;
	private String phone;// 手机号
	private String createTime;
	private boolean realName;
	private boolean merchant;
	private boolean security;
	/**
	 * grades, credit and volume are ints that read as zero until set.
	 */
	private int grades;
	private int credit;
	private String head;
	private int volume;
	private boolean boundBank;
	/**
	 * The boolean accessors use the is/set pattern, so this field is exposed as isLogin and
	 * setLogin rather than getIsLogin.
	 */
	private boolean isLogin;

	public String getID() {
		return ID;
	}

	/**
	 * The parameter is named iD so it does not clash with the field; the assignment writes ID.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isRealName() {
		return realName;
	}

	public void setRealName(boolean realName) {
		this.realName = realName;
	}

	public boolean isMerchant() {
		return merchant;
	}

	public void setMerchant(boolean merchant) {
		this.merchant = merchant;
	}

	public boolean isSecurity() {
		return security;
	}

	public void setSecurity(boolean security) {
		this.security = security;
	}

	public int getGrades() {
		return grades;
	}

	public void setGrades(int grades) {
		this.grades = grades;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isBoundBank() {
		return boundBank;
	}

	public void setBoundBank(boolean boundBank) {
		this.boundBank = boundBank;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

}
