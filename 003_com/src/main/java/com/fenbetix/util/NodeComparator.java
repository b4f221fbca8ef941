package com.fenbetix.util;

import java.util.Comparator;

/*
* Orders hb nodes using the comparison helpers of md.
*/
class NodeComparator implements Comparator
{
    final md outer;

    NodeComparator(md outer)
    {
        this.outer = outer;
    }

    public int compare(Object o1, Object o2)
    {
        hb row1 = (hb) o1;
        hb row2 = (hb) o2;
        Comparable index1 = row1.getName();
        Comparable index2 = row2.getName();
        // If the first test holds, row1 sorts after row2, and if the reverse holds, row1 sorts
        // before it; otherwise the two integer keys are subtracted.
        if (md.a(outer, row1, index2))
        {
            return 1;
        }
        if (md.a(outer, row2, index1))
        {
            return -1;
        }
        return md.a(outer, row1) -
            md.a(outer, row2);
    }

    public boolean equals(Object o)
    {
        return true;
    }

}
