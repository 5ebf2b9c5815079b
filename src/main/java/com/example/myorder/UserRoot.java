/*
 * Response wrapper pairing a status and message with one UserInfo.
 */
package com.example.myorder;

/**
 * Description: 返回用户信息的实体Bean
 */
public class UserRoot {
    public String status;
    public String msg;
    public UserInfo data;
}
