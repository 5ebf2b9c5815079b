package com.elsavio.activity;

/**
 * Element type of SerachActivity's search list. No value of it is read.
 */
public class SearchBean {

}
