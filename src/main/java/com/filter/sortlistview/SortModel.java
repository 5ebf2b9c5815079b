/*
 * Plain holder filled through setters; SortAdapter reads the first char of sortLetters as the
 * section and name as the row title.
 */
package com.filter.sortlistview;

/**
 * One row of the A-Z list: the shown name and its first pinyin letter (A-Z or "#").
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
