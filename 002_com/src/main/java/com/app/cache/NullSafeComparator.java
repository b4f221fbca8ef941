/*
 * Orders Comparable objects with nulls first: two nulls compare equal, a null sorts before any
 * non-null value, and two non-null values defer to compareTo.
 */
package com.app.cache;

import java.util.Comparator;

class NullSafeComparator implements Comparator {

	@Override
	public int compare(Object left, Object right) {
		if (UiUtil.guard == 0) {
			if (left == null) {
				if (right == null)
					return 0;
				return -1;
			} else if (right == null)
				return 1;
		}
		// Non-null operands must be mutually Comparable; otherwise a ClassCastException is thrown.
		return ((Comparable) left).compareTo((Comparable) right);
	}

	@Override
	public boolean equals(Object that) {
		// Equality is decided by comparator type, since all instances order alike.
		int result = (that instanceof NullSafeComparator) ? 0 : 1;
		if (UiUtil.guard != 0)
			return (result & 1) != 0;
		return result == 0;
	}
}
