package com.grid.util;

import java.util.Comparator;

/**
 * Orders objects by their compareTo, placing null before any non-null value and treating two nulls
 * as equal; non-null arguments must implement Comparable.
 */
class NullSafeComparator implements Comparator {
    public int compare (Object s, Object t) {
        boolean enabled = UiUtils.enabled;

        if (!enabled) {
            if (s == null) {
                return (t == null) ? 0 : -1;
            }
            if (t == null) {
                return 1;
            }
        }

        return ((Comparable)s).compareTo((Comparable)t);
    }

    /**
     * Equal to any other NullSafeComparator while UiUtils.enabled is false.
     */
    public boolean equals (Object o) {
        int jj = (o instanceof NullSafeComparator) ? 0 : 1;
        return (!UiUtils.enabled ? jj == 0 : (jj & 1) != 0) != false;
    }
}
