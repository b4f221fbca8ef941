package com.grid;

import java.util.Comparator;
import java.util.Vector;

/**
 * A helper class that can sort vectors based on the data in
 * a column.
 */
class ColumnComparator implements Comparator {
    /**
     * Column position read from each row; a row shorter than this throws
     * ArrayIndexOutOfBoundsException.
     */
    protected int index;
    protected boolean ascending;

    public ColumnComparator(int index, boolean ascending) {
        this.index = index;
        this.ascending = ascending;
    }

    /**
     * This comparison will use the comparater on the two data
     * object (first by casting them as Comparable) to determine
     * an ordering. Anything else sorts after the comparable rows.
     */
    @Override
    public int compare(Object one, Object two) {
        if (one instanceof Vector && two instanceof Vector) {
            Vector vOne = (Vector) one;
            Vector vTwo = (Vector) two;
            Object oOne = vOne.elementAt(index);
            Object oTwo = vTwo.elementAt(index);
            // Descending order swaps the operands instead of negating the result, which avoids
            // overflow on Integer.MIN_VALUE.
            if (oOne instanceof Comparable && oTwo instanceof Comparable) {
                Comparable cOne;
                Comparable cTwo;

                if (ascending) {
                    cOne = (Comparable) vOne.elementAt(index);
                    cTwo = (Comparable) vTwo.elementAt(index);
                } else {
                    cTwo = (Comparable) vOne.elementAt(index);
                    cOne = (Comparable) vTwo.elementAt(index);
                }
                return cOne.compareTo(cTwo);
            }
        }
        // Anything not comparable sorts after the comparable rows and equal to each other.
        boolean bOne = one instanceof Vector && ((Vector) one).elementAt(index) instanceof Comparable;
        boolean bTwo = two instanceof Vector && ((Vector) two).elementAt(index) instanceof Comparable;
        return Boolean.compare(bTwo, bOne);
    }
}
