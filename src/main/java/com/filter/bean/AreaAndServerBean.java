/*
 * Holds a list of strings and a status string in public fields, with no behaviour.
 */
package com.filter.bean;

import java.util.List;

public class AreaAndServerBean {
	public List<String> data;
	public String status;
}
