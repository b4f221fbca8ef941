package com.fenbetix.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Set backed by a map whose keys are the elements; every key maps to the shared PRESENT marker.
 */
public class ObjectHashSet extends AbstractSet
  implements Set, Cloneable, Serializable
{
  static final long serialVersionUID = -5024744406713321676L;
  private transient HashMapImpl map;
  private static final Object PRESENT = new Object();

  public ObjectHashSet()
  {
    this.map = new HashMapImpl();

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public ObjectHashSet(Collection collection)
  {
    // The map is sized so the collection fits under a 0.75 load factor without rehashing, with a
    // floor of 16. For example, 30 elements gives 41.
    this.map = new HashMapImpl(Math.max((int)(collection.size() / 0.75F) + 1, 16));

    addAll(collection);

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public ObjectHashSet(int initialCapacity, float loadFactor)
  {
    this.map = new HashMapImpl(initialCapacity, loadFactor);

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public ObjectHashSet(int initialCapacity)
  {
    this.map = new HashMapImpl(initialCapacity);

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  /**
   * Package-private constructor that uses an LinkedHashMapImpl backing map. The linked flag only
   * selects this overload and is otherwise unused.
   */
  ObjectHashSet(int initialCapacity, float loadFactor, boolean linked)
  {
    this.map = new LinkedHashMapImpl(initialCapacity, loadFactor);

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public Iterator iterator()
  {
    return this.map.keySet().iterator();
  }

  public int size() {
    return this.map.size();
  }

  public boolean isEmpty() {
    return this.map.isEmpty();
  }

  public boolean contains(Object o) {
    return this.map.containsKey(o);
  }

  public boolean add(Object o) {
    // True only when the element was not already present.
    return this.map.put(o, PRESENT) == null;
  }

  public boolean remove(Object o) {
    return this.map.remove(o) == PRESENT;
  }

  public void clear() {
    this.map.clear();
  }

  public Object clone() {
    try {
      ObjectHashSet copy = (ObjectHashSet)super.clone();
      // The backing map is cloned so the copy and the original do not share storage. Whether the
      // elements themselves are copied depends on HashMapImpl.clone.
      copy.map = ((HashMapImpl)this.map.clone());
      return copy;
    } catch (CloneNotSupportedException e) {
    }
    throw new InternalError();
  }

  /**
   * Serialized form is capacity, then load factor, then size, then each element. readObject reads
   * them in the same order, so both methods must change together.
   */
  private synchronized void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.defaultWriteObject();

    stream.writeInt(this.map.capacity());
    stream.writeFloat(this.map.loadFactor());

    stream.writeInt(this.map.size());

    Iterator iterator = this.map.keySet().iterator();
    while (iterator.hasNext()) {
      Object key = iterator.next();
      stream.writeObject(key);
    }
  }

  private synchronized void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();

    int capacity = stream.readInt();
    float loadFactor = stream.readFloat();
    // LinkedObjectSet instances are rebuilt with an LinkedHashMapImpl, and all other instances with
    // HashMapImpl, matching the type chosen by the constructors.
    this.map = ((this instanceof LinkedObjectSet) ? new LinkedHashMapImpl(capacity, loadFactor) : new HashMapImpl(capacity, loadFactor));

    int size = stream.readInt();

    for (int k = 0; k < size; k++) {
      Object key = stream.readObject();
      this.map.put(key, PRESENT);
    }
  }
}
