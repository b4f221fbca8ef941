package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * A hashmap, in which the key is a signed 8bytes long number.
 */

public class LongHashMap implements java.io.Serializable
{

    /** Constant modulo number used for hashing */
    private static final int modulo = 0xff;
    /** Map entries */
    private zc[] table;
    /** The number of elements in the hashtable */
    private int size;

    /**
     * Constructs an empty LongHashMap.
     */
    public LongHashMap()
    {
        // The table always has modulo + 1 = 256 buckets, so every index from hash() is in range.
        size = 0;
        table = new zc[modulo + 1];
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed < 0L || elapsed > 3888000000L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Register an association between a key and an object.
     * If the key is already registered, its object is replaced.
     */
    synchronized public void put(long key, Object data)
    {
        zc node = null;
        // A key already present is found and its data replaced, so size grows only when a new node
        // is chained in.
        int hashcode = hash(key);
        zc t = table[hashcode];
        if (t != null)
            node = rehash(key, t);

        if (node == null)
        {
            // New nodes go at the head of the bucket, ahead of the existing chain t.
            table[hashcode] = new zc(this, key, data, t);
            size++;
        }
        else
        {
            node.data = data;
        }
    }

    /**
     * Get the registered object associated with a key.
     */
    synchronized public Object get(long key)
    {
        int hashcode = hash(key);
        zc p = null;
        zc t = table[hashcode];
        if (t != null)
        {
            // The head is checked directly, and only the rest of the chain is searched.
            if (t.key != key)
                p = rehash(key, t.next);
            else
                p = t;
        }

        if (p != null)
            return p.data;
        else
            return null;
    }

    /**
     * Remove the registered object associated with a key.
     */
    synchronized public Object remove(long key)
    {
        int hashcode = hash(key);
        zc prev = null;
        zc node = null;
        zc t = table[hashcode];
        if (t != null)
        {
            // A head match is unlinked by moving the bucket to t.next; any other match needs the
            // node before it.
            if (t.key != key)
            {
                // holder whose next ends up pointing at the node before the match
                prev = new zc(this, 0L, null, t);
                node = rehash(key, t.next, prev);
            }
            else
            {
                table[hashcode] = t.next;
                size--;
                return t.data;
            }
        }

        if (node == null)
            return null;
        else
        {
            size--;
            // prev.next is the node just before the match, so this unlinks the match from the
            // chain.
            prev.next.next = node.next;
            return node.data;
      }
    }

    /**
     * Compute the number of elements stored in the hashtable
     */
    public int size()
    {
        return size;
    }

    /**
     * Return the keys registered in the hashtable
     */
    synchronized public long[] keys()
    {
        // The array is sized from size, so size must equal the number of chained nodes or this
        // overruns or leaves zeros.
        long[] buf = new long[size];
        int k = 0;
        for (int i = 0; i < table.length; i++)
        {
            zc tmp = table[i];
            while(tmp != null)
            {
                buf[k++] = tmp.key;
                tmp = tmp.next;
            }
        }
        return buf;
    }


    /**
     * Clear all entries in this map.
     */
    synchronized public void clear()
    {
        if (size <= 0) return;
        // A fresh table drops all chains at once instead of clearing them one by one.
        size = 0;
        table = new zc[modulo + 1];
    }


    /**
     * Bucket index of a key.
     */
    private static final int hash(long key)
    {
        // Only the low 8 bits of the key pick the bucket, so keys 1 and 257 share bucket 1.
        return ((int)key) & modulo;
    }

    /**
     * Return the first node that matches the key
     */
    private zc rehash(long key, zc t)
    {
        for(;t != null;t = t.next)
            if (key == t.key) return t;
        return null;
    }


    /**
     * Return the first node that matches the key; prev.next is left
     * pointing at the last node visited before it.
     */
    private zc rehash(long key, zc t, zc prev)
    {
        // prev.next is updated on every miss, so on a match it holds the node visited just before
        // it.
        for(;t != null;)
        {
            if (key == t.key) return t;
            else
                prev.next = t;
            t = t.next;
        }
        return null;
    }

}
