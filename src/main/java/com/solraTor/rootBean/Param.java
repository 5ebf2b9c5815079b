package com.solraTor.rootBean;

/**
 * The "param" object of the news feed reply (see JsonRootBean). None of its values is read.
 */
public class Param {

}
