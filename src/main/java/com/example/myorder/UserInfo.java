/*
 * Plain field holder for a user profile: id, login flag, nickname, phone, avatar, signature,
 * counters, verification flags, creation time.
 */
package com.example.myorder;

/**
 * Description: 用户信息
 */
public class UserInfo {
    public String id;
    public boolean isLogin;
    public String nickname;
    public String phone;
    public String head; //头像
    public String signature;
    public int credit;
    public int grades;
    public int volume;
    public boolean boundBank;
    public boolean merchant;
    public boolean security;
    public boolean realName;
    public String createTime;

}
