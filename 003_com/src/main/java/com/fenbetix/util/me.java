/*
 * Wraps one table-model row index so rows can be sorted by several columns in turn. compareTo
 * walks the key list from eh.a(owner) in order. For each key it reads both rows' values in that
 * key's column while holding the lock on owner._tableModel, and returns the first non-zero result.
 * Nulls sort before values, and the column's comparator from owner.getComparator decides the rest.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.List;

class me implements Comparable
{
    final eh owner;
    private int modelIndex;

    public me(eh outer, int aModelIndex)
    {
        owner = outer;
        modelIndex = aModelIndex;
    }

    public int compareTo(Object anotherSortableRow)
    {
        // A null argument makes this row sort after it.
        if (anotherSortableRow == null) return 1;

        int thisRow = modelIndex;
        int anotherRow = ((me)anotherSortableRow).modelIndex;

        Iterator iter = ((List)eh.a(owner)).iterator();
        while (iter.hasNext())
        {
            le sortKey = (le)iter.next();
            int columnIndex = le.a(sortKey);

            Object value1, value2;
            synchronized (owner._tableModel)
            {
                value1 = owner._tableModel.getValueAt(thisRow, columnIndex);
                value2 = owner._tableModel.getValueAt(anotherRow, columnIndex);
            }

            // Put the null values at the beginning
            int dir;
            if (value1 == null && value2 == null)
            {
                dir = 0;
            } else if (value1 == null)
            {
                dir = -1;
            } else if (value2 == null)
            {
                dir = 1;
            } else
            {
                dir = owner.getComparator(columnIndex).compare(value1, value2);
            }

            if (dir != 0)
            {
                // A value of -1 flips the sign, nulls included: under such a key a null value
                // sorts after non-null ones.
                return (le.b(sortKey) == -1) ? -dir : dir;
            }
        }
        return 0;
    }
}
