/*
 * Private-field holder that pairs a list of ListData with a Param. Its plain setters store the
 * references they are given without copying, and the getters return them.
 */
package com.solraTor.rootBean;

import java.util.List;

public class JsonRootBean {

	private List<ListData> list;
	private Param param;

	public void setList(List<ListData> list) {
		this.list = list;
	}

	public List<ListData> getList() {
		return list;
	}

	public void setParam(Param param) {
		this.param = param;
	}

	public Param getParam() {
		return param;
	}

}
