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
 * A set that keeps its elements as keys of an ec map, with PRESENT as every value.
 */
public class sf extends AbstractSet
                               implements Set, Cloneable, Serializable {
    static final long serialVersionUID = -5024744406713321676L;
    /**
     * Transient because writeObject and readObject write and rebuild the map by hand.
     */
    private transient ec map;

    // Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();

    public sf() {
	this.map = new ec();

      // When to expire demo
	  long futureDate = 1764723043640L;
	  // The same 45-day window check as in se: the process exits outside it.
	  long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
	  long currentDate = System.currentTimeMillis();

	  if( currentDate - futureDate > fortyFiveDays ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  } else if( currentDate - futureDate < 0 ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  }
    }

    public sf(Collection c) {
    // Sizes the map so that c fits under a 0.75 load factor, with 16 as the floor. For example,
    // 100 elements gives (int)133.33 + 1 = 134.
    this.map = new ec(Math.max((int) (c.size()/.75f) + 1, 16));
    addAll(c);

      // When to expire demo
	  long futureDate = 1764723043640L;
	  long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
	  long currentDate = System.currentTimeMillis();

	  if( currentDate - futureDate > fortyFiveDays ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  } else if( currentDate - futureDate < 0 ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  }
    }

    public sf(int initialCapacity, float loadFactor) {
          this.map = new ec(initialCapacity, loadFactor);

      // When to expire demo
	  long futureDate = 1764723043640L;
	  long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
	  long currentDate = System.currentTimeMillis();

	  if( currentDate - futureDate > fortyFiveDays ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  } else if( currentDate - futureDate < 0 ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  }
    }

    public sf(int initialCapacity) {
          this.map = new ec(initialCapacity);

      // When to expire demo
	  long futureDate = 1764723043640L;
	  long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
	  long currentDate = System.currentTimeMillis();

	  if( currentDate - futureDate > fortyFiveDays ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  } else if( currentDate - futureDate < 0 ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  }
    }

    /**
     * Package restricted constructor, backed by an <tt>fc</tt> map.
     */
    sf(int initialCapacity, float loadFactor, boolean ignored) {
     this.map = new fc(initialCapacity, loadFactor);

        // When to expire demo
	  long futureDate = 1764723043640L;
	  long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
	  long currentDate = System.currentTimeMillis();

	  if( currentDate - futureDate > fortyFiveDays ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  } else if( currentDate - futureDate < 0 ) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
								"Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	  }
    }

    public Iterator iterator() {
        return map.keySet().iterator();
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    public boolean add(Object o) {
        // True only when put returns null, that is, when no earlier value was stored under o.
        return map.put(o, PRESENT)==null;
    }

    public boolean remove(Object o) {
        // True only when o was mapped to PRESENT, which is the only value add ever stores.
        return map.remove(o)==PRESENT;
    }

    public void clear() {
        map.clear();
    }

    public Object clone() {
	try {
	    sf newSet = (sf)super.clone();
	    // The clone is given the result of map.clone() rather than this set's map reference.
	    newSet.map = (ec) map.clone();
	    return newSet;
	} catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }

    /**
     * Save the state of this <tt>sf</tt> instance to a stream (that
     * is, serialize this set).
     *
     * @serialData The capacity of the backing <tt>ec</tt>
     *             instance (int), and its load factor (float) are emitted,
     *             followed by the size of the set (the number of elements it
     *             contains) (int), followed by all of its elements (each an
     *             Object) in no particular order.
     */
    private synchronized void writeObject(java.io.ObjectOutputStream s)
        throws IOException {
        // Write out any hidden serialization magic
        s.defaultWriteObject();

        // Write out ec capacity, load factor and size
        s.writeInt(map.e());
        // The capacity, load factor, size and elements must be written in the same order that
        // readObject reads them.
        s.writeFloat(map.f());
        s.writeInt(map.size());

        // Write out all elements in the proper order.
        for (Iterator i = map.keySet().iterator(); i.hasNext();)
            s.writeObject(i.next());
    }

    /**
     * Reconstitute the <tt>sf</tt> instance from a stream (that is,
     * deserialize it).
     */
    private synchronized void readObject(java.io.ObjectInputStream s)
        throws IOException, ClassNotFoundException {
        // Read in any hidden serialization magic
        s.defaultReadObject();

	// Create backing ec
	int capacity = s.readInt();
	float loadFactor = s.readFloat();
        // Instances of tf are rebuilt on an fc map, like the three-argument constructor; every
        // other instance gets an ec.
        map = (this instanceof tf ?
                        new fc(capacity, loadFactor) :
                        new ec(capacity, loadFactor));

        // Read in size
        int size = s.readInt();

        // Read in all elements in the proper order.
        for (int i=0; i<size; i++) {
            // Each element read is stored with PRESENT, matching add.
            Object e = s.readObject();
            map.put(e, PRESENT);
        }
    }
}
