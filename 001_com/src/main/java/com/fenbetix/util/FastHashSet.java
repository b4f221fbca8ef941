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
 * Set whose elements are the keys of a backing map. Every key maps to the shared PRESENT value.
 */
public class FastHashSet extends AbstractSet 
                             implements Set, Cloneable, Serializable
{
    static final long serialVersionUID = -5024744406713321676L;

    /**
     * Transient because writeObject and readObject save and restore the map by hand.
     */
    private transient HashMapImpl map;

    // Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();

    public FastHashSet()
    {
        map = new HashMapImpl();
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    public FastHashSet(Collection c)
    {
        // Sized so c.size() entries fit under the 0.75 load factor without a resize. For example,
        // 30 elements give 41, and the minimum is 16.
        map = new HashMapImpl(Math.max((int)(c.size()/.75f) + 1, 16));
        addAll(c);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    public FastHashSet(int initialCapacity, float loadFactor)
    {
        map = new HashMapImpl(initialCapacity, loadFactor);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    public FastHashSet(int initialCapacity)
    {
        map = new HashMapImpl(initialCapacity);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    /**
     * The value of linked is never read; the extra parameter only selects this constructor, which
     * builds an insertion-ordered map.
     */
    FastHashSet(int initialCapacity, float loadFactor, boolean linked)
    {
        map = new LinkedHashMapImpl(initialCapacity, loadFactor);
        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    /**
     * Returns an iterator over the set.  The set's items are returned in no
     * particular order.  
     *
     * @return an Iterator over the set's elements.
     */
    @Override
    public Iterator iterator()
    {
        return map.keySet().iterator();
    }

    /**
     * Returns the number of elements in the set (its cardinality).
     *
     * @return the number of elements in the set (its cardinality).
     */
    @Override
    public int size()
    {
        return map.size();
    }

    /**
     * Returns true if the set contains no elements.
     *
     * @return true if the set contains no elements.
     */
    @Override
    public boolean isEmpty()
    { 
        return map.isEmpty();
    }

    /**
     * Returns true if this set contains the specified element.
     *
     * @param obj the Object to be checked for containment in this set.
     * @return true if this set contains the specified element.
     */
    @Override
    public boolean contains(Object obj)
    { 
        return map.containsKey(obj);
    }

    /**
     * Adds the specified element to this set if it is not already present.
     *
     * @param obj the Object to be added to this set.
     * @return true if this set did not already contain the specified element.
     */
    @Override
    public boolean add(Object obj)
    {
        // put returns the previous value, so null means the element was not present before.
        return map.put(obj, PRESENT)==null;
    }

    /**
     * Removes the given element from this set if it is present.
     *
     * @param obj the Object to be removed from this set, if present.
     * @return true if the set contained the specified element.
     */
    @Override
    public boolean remove(Object obj)
    { 
        // True only when the removed key was mapped to PRESENT.
        return map.remove(obj)==PRESENT;
    }

    /**
     * Returns a shallow copy of this FastSet instance: the set's
     * elements are not cloned (though the backing map is).
     *
     * @return a shallow copy of this set.
     */
    @Override
    public Object clone()
    {
        try
        {
            FastHashSet newSet = (FastHashSet)super.clone();
            // The map is copied so the clone and the original never share storage. The elements
            // themselves are shared.
            newSet.map = (HashMapImpl)map.clone();
            return newSet;
        }
        catch (CloneNotSupportedException e)
        { 
            // Can never happen
            throw new InternalError();
        }
    }

    /**
     * Removes all of the elements from this set.
     */
    @Override
    public void clear()
    {
        map.clear();
    }

    /**
     * Save the state of the FastSet instance to a stream (that
     * is, serialize this set).
     * 
     * @serialData The capacity of the HashMapImpl (int) and its load
     *              factor (float) are emitted, followed by the
     *              size of FastSet (the number of elements in it) (int),
     *              followed by all of its elements (each an Object).
     */
    private synchronized void writeObject(ObjectOutputStream s)
        throws IOException
    {
        // Write out any hidden serialization magic
        s.defaultWriteObject();
        
        // Write out HashMap capacity and load factor
        s.writeInt(map.capacity());
        // Written in the same order readObject reads it: capacity, load factor, size, then the
        // elements.
        s.writeFloat(map.loadFactor());
        
        // Write out size
        s.writeInt(map.size());

        // Write out all elements
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext())
            s.writeObject(keys.next());
    }
    
    /**
     * Reconstitute the FastSet instance from a stream (that is,
     * deserialize it).
     */
    private synchronized void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        // Read in any hidden serialization magic
        s.defaultReadObject();

        // Read capacity
        int capacity = s.readInt();

        // Read load factor
        float loadFactor = s.readFloat();

        // Create backing HashMap
        map = (this instanceof FastLinkedHashSet ?
               new LinkedHashMapImpl(capacity, loadFactor) :
               new HashMapImpl(capacity, loadFactor));

        // Elements are put back in the order they were written, which preserves iteration order
        // for the linked subclass.
        int size = s.readInt();

        // Read in all elements in the proper order.
        for (int i=0; i<size; i++)
        {
            Object e = s.readObject();
            map.put(e, PRESENT);
        }
    }

}
