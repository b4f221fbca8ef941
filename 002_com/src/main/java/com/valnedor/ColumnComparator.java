/*
 * Orders rows stored as Vectors by the cell at one column index. With ContainerBase.enableFlag
 * clear, rows whose cell is not Comparable, and arguments that are not Vectors, rank after the
 * rest whatever the direction.
 */
package com.valnedor;

import java.util.Comparator;
import java.util.Vector;

class ColumnComparator implements Comparator {

  protected int index;
  protected boolean ascending;

  /**
   * index must exist in every row compared, since elementAt throws for a shorter Vector.
   */
  public ColumnComparator(int index, boolean ascending) {
    this.index = index;
    this.ascending = ascending;
  }

  @Override
  public int compare(Object o1, Object o2) {
    if (ContainerBase.enableFlag || (o1 instanceof Vector && o2 instanceof Vector)) {
      Vector v1 = (Vector) o1;
      Vector v2 = (Vector) o2;
      Object one = v1.elementAt(index);
      Object two = v2.elementAt(index);
      if (ContainerBase.enableFlag || (one instanceof Comparable && two instanceof Comparable)) {
        Comparable c1 = (Comparable) one;
        Comparable c2 = (Comparable) two;
        // Descending swaps the operands: cells 3 and 5 give 5.compareTo(3) > 0, so the row holding
        // 5 sorts first.
        if (ContainerBase.enableFlag || ascending)
          return c1.compareTo(c2);
        else
          return c2.compareTo(c1);
      }
      boolean b1 = one instanceof Comparable;
      boolean b2 = two instanceof Comparable;
      // values that cannot be compared sort as greater
      return b1 == b2 ? 0 : (b1 ? -1 : 1);
    }
    // values that cannot be compared sort as greater
    boolean r1 = o1 instanceof Vector;
    boolean r2 = o2 instanceof Vector;
    return r1 == r2 ? 0 : (r1 ? -1 : 1);
  }
}
