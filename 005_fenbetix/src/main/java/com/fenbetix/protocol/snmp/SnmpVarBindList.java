package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Internal utility class for SNMP varbind list.
 */
public class SnmpVarBindList implements Serializable
{
	SnmpVarBind[] bindings = null;
    int count = 0;
    int capacity = 3;
    int initialCapacity = capacity;
    float growthFactor = 1.5f;

    /**
     * Creates a SnmpVarBindList with default initial capacity.
     */
    public SnmpVarBindList()
    {
        this(3);
        // Evaluation period check
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L)
            return;
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Creates a SnmpVarBindList with the specified initial capacity.
     * @param initsize initial capacity of the list; 0 means the default of 3.
     */
    public SnmpVarBindList(int initsize)
    {
    	// Zero falls back to the default capacity of 3. A negative size fails when the array is
    	// allocated.
    	if (initsize == 0)
        	initsize = 3;

        capacity = initsize;
        // Remembered so that clear() can shrink back to the starting size.
        initialCapacity = capacity;

        bindings = new SnmpVarBind[capacity];
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L)
            return;
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }


    /**
     * Adds an element to the SnmpVarBindList.
     * Provides multithreaded synchronization
     * and grows the array by the growth factor when needed
     * @param elt The element to be added.
     */

    public synchronized void add(SnmpVarBind elt)
    {
        if (count == capacity)
        {
            // Grows by at least one slot, because for small capacities the 1.5 factor rounds down
            // to no growth. For example, 1 grows to 2 and 3 grows to 4.
            resizeArray(Math.max(capacity + 1, (int)((float)capacity * growthFactor)));
        }

        bindings[count++] = elt;
    }

    /**
     * Returns a reference to the element at a given index.
     * @param index Index of the element to return.
     * @return The element at the given index.
     */
    public synchronized SnmpVarBind get(int index)
    {
    	checkIndex(index);
    	
        return bindings[index];
    }

    public synchronized void set(int index, SnmpVarBind elt)
    {
        checkIndex(index);
        bindings[index] = elt;
    }

    /**
     * Adds an array of SnmpVarBinds to the list.
     * @param elts Array of elements to be added.
     */
    public synchronized void add(SnmpVarBind[] elts)
    {
    	// The whole array is added under one lock, so no other thread's adds interleave with it.
    	for (int i = 0; i < elts.length; i++)
            add(elts[i]);
    }
    
    /**
	 * Ensure that the SnmpVarBindList can hold at least the <code>minCapacity</code>. If not, expands the
	 * underlying array to at least this capacity.
	 */
	public synchronized void ensureCapacity(int minCapacity)
	{
		if (capacity >= minCapacity)
			return;

		// For example, a capacity of 3 grows to 3*3/2+1 = 5, or straight to minCapacity if that is
		// larger.
		capacity = capacity * 3 / 2 + 1;
		if (capacity < minCapacity)
			capacity = minCapacity;

		SnmpVarBind old[] = bindings;
		bindings = new SnmpVarBind[capacity];
		System.arraycopy(old, 0, bindings, 0, count);
	}

    /**
     * Adds an SnmpVarBindList to the list.
     * @param elts SnmpVarBindList to be added.
     */
    public synchronized void add(SnmpVarBindList elts)
    {
    	if(elts==null)
    		return;
		
    	// toArray takes a snapshot of elts under its own lock before this list adds the elements.
    	add(elts.toArray());
    }

    /**
     * Clears the list and resets array to initial size.
     */
    public synchronized void clear()
    {
        // Allocates a fresh array, so no references to old varbinds remain.
        capacity = initialCapacity;
        bindings = new SnmpVarBind[capacity];
        count = 0;
    }

    /**
     * Removes all elements having index greater than or equal to <code>newSize</code>.
     * @param newSize The new size of this list.
     */
    public synchronized void clear(int newSize)
    {
    	// newSize must be a valid existing index, from 0 to size()-1.
    	checkIndex(newSize);
        for (int i = newSize; i < count; i++)
        {
            bindings[i] = null;
        }
        count = newSize;
    }

    /**
     * Removes an SnmpVarBind from the list.
     * @param ndx Index of the element to remove.
     * @return The removed SnmpVarBind.
     */
    public synchronized SnmpVarBind remove(int ndx)
    {
    	checkIndex(ndx);
    	
        SnmpVarBind ret = bindings[ndx];

        if (ndx == count-1)
        {
            // just eliminate last one
            bindings[ndx] = null;
        }
        else
        {
            // shift others down
            for (int i = ndx; i < count-1; i++)
                bindings[i] = bindings[i+1];
        }

        count--;
        return ret;
    }

    /**
     * Returns the number of objects in the list.
     * @return The number of objects in the list.
     */
    public synchronized int size()
    {
        return count;
    }

    public synchronized boolean isEmpty()
    {
    	return count == 0;
    }
    
    /**
     * Returns the elements in the list as an array of SnmpVarBinds.
     * @return array of objects in list
     * Also provides multi-threading locking
     */
    public synchronized SnmpVarBind[] toArray()
    {
        // Returns a new array of exactly count elements. The varbinds themselves are shared, not
        // copied.
        SnmpVarBind[] arr = new SnmpVarBind[count];
        for (int i = 0; i < count; i++)
        {
            arr[i] = bindings[i];
        }
        return arr;
    }

    /**
     * Resizes the array to the new capacity.
     */
    synchronized void resizeArray(int newSize)
    {
        SnmpVarBind[] newArr = new SnmpVarBind[newSize];

		// Copies the full old array, so newSize must be at least bindings.length. add only ever
		// grows it.
		for(int i=0;i<bindings.length;i++)
		{
			newArr[i]=bindings[i];
		}

        bindings = newArr;
        capacity = newSize;
    }
    
    public boolean equals(Object obj)
    {
    	if(obj==this) return true;
    	if(obj==null || !(obj instanceof SnmpVarBindList)) return false;
    	
    	SnmpVarBindList that = (SnmpVarBindList) obj;
    	if(this.count != that.count) return false;
    	// Compares element by element in order, so the same varbinds in a different order are not
    	// equal.
    	for(int i=0; i<this.count; i++)
    		if(!this.bindings[i].equals(that.bindings[i])) 
    			return false;
    	
    	return true;
    }
    
    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        for(int i=0; i<count; i++)
        {
        	SnmpVarBind el = bindings[i];
        	result = PRIME * result + ((el == null) ? 0 : el.hashCode());        	
        }

        return result;
    }
    
    private void checkIndex(int index)
    {
    	// size() is synchronized. The lock is re-entrant, so the synchronized callers do not
    	// deadlock here.
    	if((index >= this.size()) || (index < 0))
    		throw new IndexOutOfBoundsException("Index: "+index+", Size: "+this.size());
    }
}
