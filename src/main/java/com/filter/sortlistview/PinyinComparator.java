/*
 * Sort order for SortModel rows by their sort letters, with # forced last.
 */
package com.filter.sortlistview;

import java.util.Comparator;

/**
 * Orders rows by their sort letter A-Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
			return 1;
		} else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			// When neither or both are #, plain string order applies, e.g. B before C, and two #
			// rows compare equal.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
