/*
 * Orders tree nodes for sorting. When MibParser.checkAncestorNamed matches one node against the
 * other's name, that node sorts after the other; otherwise nodes are ordered by depth. The static
 * helpers it calls need the parser instance held in outer.
 */
package com.fenbetix.util;

import java.util.Comparator;

/*
* Orders MibTreeNode nodes using the comparison helpers of MibParser.
*/
class NodeComparator implements Comparator
{
    final MibParser outer;

    NodeComparator(MibParser outer)
    {
        this.outer = outer;
    }

    public int compare(Object o1, Object o2)
    {
        MibTreeNode row1 = (MibTreeNode) o1;
        MibTreeNode row2 = (MibTreeNode) o2;
        Comparable index1 = row1.getName();
        Comparable index2 = row2.getName();
        if (MibParser.checkAncestorNamed(outer, row1, index2))
        {
            return 1;
        }
        if (MibParser.checkAncestorNamed(outer, row2, index1))
        {
            return -1;
        }
        // Depth difference puts the shallower node first; for example, depths 3 and 5 give -2.
        return MibParser.nodeDepth(outer, row1) -
            MibParser.nodeDepth(outer, row2);
    }

    public boolean equals(Object o)
    {
        return true;
    }

}
