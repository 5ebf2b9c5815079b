/*
 * Reply holder whose data is a list of plain strings, with an int status.
 */
package com.example.sortlistview;

import java.util.List;

public class ServiceRoot  {

	public List<String> data;
	public int status;

}
