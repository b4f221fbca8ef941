/*
 * Holds one revision of a MIB module, its timestamp text and its description, and orders revisions
 * by timestamp. Comparison strips double quotes and widens 11-character two-digit-year stamps to
 * four-digit years before a plain string compare, so short and long stamps sort together.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MibRevision implements Serializable, Comparable {
	private String revisionTimestamp;
	private String description;
	private final MibModuleData module;

	public MibRevision(final MibModuleData module, final String revisionTimestamp, final String description) {
		this.module = module;
		this.revisionTimestamp = revisionTimestamp;
		this.description = description;
	}

	public String getRevisionTimestamp() {
		return this.revisionTimestamp;
	}

	public String getDescription() {
		return this.description;
	}

	public int compareTo(final Object o) {
		// The cast throws ClassCastException when the argument is not a MibRevision.
		final MibRevision other = (MibRevision)o;
		final String[] theDates = new String[] { this.revisionTimestamp, other.revisionTimestamp };
		for (int i = 0; i < theDates.length; ++i) {
			theDates[i] = StringUtil.replaceString(theDates[i], "\"", "");
			// two-digit years: 8x and 9x belong to the 1900s, the rest to the 2000s
			if (theDates[i].length() == 11) {
				// Only the first character is checked: "9801010000Z" becomes "199801010000Z" and
				// "0501010000Z" becomes "200501010000Z".
				if (theDates[i].charAt(0) == '9' || theDates[i].charAt(0) == '8') {
					theDates[i] = "19" + theDates[i];
				}
				else {
					theDates[i] = "20" + theDates[i];
				}
			}
		}
		// A lexicographic compare orders the stamps correctly once both carry four-digit years.
		return theDates[0].compareTo(theDates[1]);
	}

	/**
	 * Package-level access to the raw timestamp.
	 */
	static String revisionTimestampOf(final MibRevision revision) {
		return revision.revisionTimestamp;
	}
}
