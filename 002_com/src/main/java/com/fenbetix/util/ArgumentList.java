package com.fenbetix.util;

import java.util.ArrayList;

/**
 * A growable list of strings.
 */
public class ArgumentList extends ArrayList<String> {

	/** Appends all the strings of list. */
	public void add(ArgumentList list) {
		addAll(list);
	}

	/**
	 * Returns a String[] sized to the list instead of ArrayList's Object[].
	 */
	public String[] toArray() {
		return toArray(new String[size()]);
	}
}
