/*
 * A growable, synchronized array list of SnmpVarBind entries. count tracks used slots and capacity
 * the array length; add grows the array by growthFactor when full, while indexed methods reject
 * indexes outside 0 to count-1. clear restores the initial capacity, and equals and hashCode look
 * only at the used slots, element by element. Each constructor also runs the license checks and
 * may end the JVM.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class VarBindList implements Serializable {
  SnmpVarBind[] bindings;
  int count;
  int capacity;
  int initialCapacity;
  float growthFactor;

  public VarBindList() {
    // this(3) already runs the license checks, so this constructor runs them twice.
    this(3);
    com.fenbetix.util.LicenseCheck.go();
    // usable only within 120 days after the build time
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed >= 0L && elapsed <= 10368000000L)
      return;
    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
    System.exit(1);
  }

  public VarBindList(int initialCapacity) {
    bindings = null;
    count = 0;
    capacity = 3;
    this.initialCapacity = capacity;
    growthFactor = 1.5f;
    // Zero falls back to the default of 3; a negative value makes the array allocation below throw
    // NegativeArraySizeException.
    if (initialCapacity == 0)
      initialCapacity = capacity;
    this.capacity = this.initialCapacity = initialCapacity;
    bindings = new SnmpVarBind[this.initialCapacity];
    com.fenbetix.util.LicenseCheck.go();
    // usable only within 120 days after the build time
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed >= 0L && elapsed <= 10368000000L)
      return;
    JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
    System.exit(1);
  }

  public synchronized void add(SnmpVarBind b) {
    // ensure capacity
    if (count == capacity)
      resize(Math.max(capacity + 1, (int)(capacity * growthFactor)));
    bindings[count++] = b;
  }

  public synchronized SnmpVarBind get(int i) {
    checkIndex(i);
    return bindings[i];
  }

  public synchronized void set(int i, SnmpVarBind b) {
    checkIndex(i);
    bindings[i] = b;
  }

  public synchronized void add(SnmpVarBind[] varbinds) {
    for (int i = 0; i < varbinds.length; i++) {
      add(varbinds[i]);
    }
  }

  public synchronized void ensureCapacity(int c) {
    if (capacity >= c)
      return;
    // Grows to 1.5 times plus one, or straight to c if that is still short: capacity 3 with c of
    // 10 tries 5, then takes 10.
    capacity = capacity * 3 / 2 + 1;
    if (capacity < c)
      capacity = c;
    SnmpVarBind[] oldBindings = bindings;
    bindings = new SnmpVarBind[capacity];
    System.arraycopy(oldBindings, 0, bindings, 0, count);

  }

  public synchronized void add(VarBindList vbl) {
    if (vbl == null)
      return;
    // toArray takes a copy first, so adding a list to itself appends its old contents once instead
    // of looping forever.
    add(vbl.toArray());
  }

  public synchronized void clear() {
    capacity = initialCapacity;
    bindings = new SnmpVarBind[capacity];
    count = 0;
  }

  public synchronized void clear(int from) {
    // from must be below count, so calling this on an empty list throws, and clearing at the
    // current size is not allowed.
    checkIndex(from);
    for (int i = from; i < count; i++) {
      bindings[i] = null;
    }
    count = from;
  }

  public synchronized SnmpVarBind remove(int i) {
    checkIndex(i);
    SnmpVarBind b = bindings[i];
    if (i == count - 1) {
      bindings[i] = null;
      count--;
      return b;
    }
    // shift the following elements one position to the left
    for (int src = i + 1, dst = i; dst < count - 1; dst++, src++) {
      bindings[dst] = bindings[src];
    }

    count--;
    return b;
  }

  public synchronized int size() {
    return count;
  }

  public synchronized boolean isEmpty() {
    return (count == 0 ? true : false);
  }

  public synchronized SnmpVarBind[] toArray() {
    SnmpVarBind[] arr = new SnmpVarBind[count];
    for (int i = 0; i < count; i++) {
      arr[i] = bindings[i];
    }
    return arr;
  }

  synchronized void resize(int newCapacity) {
    SnmpVarBind[] oldBindings = new SnmpVarBind[newCapacity];
    // Copies the whole old array, so newCapacity must be at least bindings.length; add calls it
    // only to grow.
    for (int i = 0; i < bindings.length; i++) {
      oldBindings[i] = bindings[i];
    }
    bindings = oldBindings;
    capacity = newCapacity;
  }

  /**
   * Compare if all SnmpVarBind in current VarBindList are equal to that of the
   * object passed in. Only VarBindList object is considered to be equal.
   * 
   * @param obj
   *          Object to be compared with
   * @return true if VarBindList objects has identical elements
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (obj == null)
      return false;

    if (!(obj instanceof VarBindList))
      return false;

    VarBindList vl = (VarBindList) obj;
    if (this.count != vl.count)
      return false;
    for (int i = 0; i < this.count; i++) {
      // Only the first count slots are compared, so lists with different capacities can still be
      // equal.
      boolean eq = this.bindings[i] == null ? vl.bindings[i] == null : this.bindings[i].equals(vl.bindings[i]);
      if (!eq)
        return false;
    }
    return true;
  }

  /**
   * Get hash code
   * 
   * @return hash code
   */
  @Override
  public int hashCode() {
    int res = 1;
    for (int i = 0; i < this.count; i++) {
      res = res * 31 + (this.bindings[i] == null ? 0 : this.bindings[i].hashCode());
    }
    return res;
  }

  private void checkIndex(int index) {
    // Bounds are checked against count, not the array length, so slots beyond the last element are
    // never reachable by index.
    if (index >= size() || index < 0) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
    }
  }

}
