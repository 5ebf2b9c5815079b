/*
 * Holds one game entry's text fields and a homepage flag.
 */
package com.filter.bean;

public class GameListBean {

    public String name;
    public String icon;
    public String type;
    public String hot;
    public String letter;
    public String id;
    public boolean homepage;
}
