/*
 * Data holder pairing an int status with a list of HotGameBean items.
 */
package com.quarevex.home;

import java.util.List;

public class RootBean {
	public List<HotGameBean> data;
	public int status;
}
