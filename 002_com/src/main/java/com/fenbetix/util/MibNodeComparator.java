package com.fenbetix.util;

import java.util.Comparator;

/**
 * Orders the MibNode nodes of a DisplayHintRegistry so that a node comes after the nodes it
 * descends from, using the registry's comparison helpers.
 */
class MibNodeComparator implements Comparator
{
    final DisplayHintRegistry outer;

    MibNodeComparator(DisplayHintRegistry outer)
    {
        this.outer = outer;
    }

    public int compare(Object o1, Object o2)
    {
        MibNode row1 = (MibNode) o1;
        MibNode row2 = (MibNode) o2;
        Comparable index1 = row1.getName();
        Comparable index2 = row2.getName();
        // A row whose chain holds the other row's name sorts after that row.
        if (DisplayHintRegistry.chainHasNameOf(outer, row1, index2))
        {
            return 1;
        }
        if (DisplayHintRegistry.chainHasNameOf(outer, row2, index1))
        {
            return -1;
        }
        // Rows that are not related this way fall back to depth order, shallower first.
        return DisplayHintRegistry.nodeDepthOf(outer, row1) -
            DisplayHintRegistry.nodeDepthOf(outer, row2);
    }
}
