/*
 * Maps primitive long keys to objects in 256 fixed buckets of singly linked HashNode chains,
 * chosen by the low eight bits of the key; the table never grows, so chains lengthen as entries
 * are added. put, get, remove, keys and clear synchronize on the map, and count tracks the number
 * of distinct keys. The constructor throws a RuntimeException unless the current time lies at or
 * after a fixed instant and no more than 45 days past it.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class LongKeyMap implements Serializable {

    /**
     * Number of distinct keys stored; keys() sizes its array from it, so it must always match the
     * chain contents.
     */
    private int count = 0;
    private HashNode[] buckets;
    private final static int HASH_SIZE = 256;


    public LongKeyMap() {
        buckets = new HashNode[HASH_SIZE];
        // usable only within 45 days after the build time
        long time1 = System.currentTimeMillis();
        long time2 = 1743239804046L;
        // 45 days in milliseconds, 3,888,000,000; multiplying by 1000L makes the final product
        // long, since it exceeds the int range.
        long trialPeriod = 45 * 24 * 60 * 60 * 1000L;
        if(time1 - time2 <= trialPeriod && time1 - time2 >= 0){
        }else{
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    public synchronized void put(long key, Object obj) {

        int index = hashIndex(key);
        HashNode bucket = buckets[index];

        // An empty bucket takes the new entry as its only node.
        if (bucket == null) {
            bucket = new HashNode(this, key, obj, null);
            buckets[index] = bucket;
            count++;
            return;
        }

        // An existing key keeps its node and count and only has its value replaced; a new key is
        // pushed onto the chain head.
        HashNode t = findEntry(key, bucket);
        if (t == null) {
            HashNode newEntry = new HashNode(this, key, obj, bucket);
            buckets[index] = newEntry;
            count++;
        } else {
            t.data = obj;
        }
    }


    public synchronized Object get(long key) {
        int index = hashIndex(key);
        HashNode bucket = buckets[index];
        if (bucket == null)
            return null;
        // The head is checked here so the search can start at its successor.
        if (bucket.key == key)
            return bucket.data;

        HashNode t = findEntry(key, bucket.next);
        if (t == null) {
            return null;
        } else {
            return t.data;
        }

    }


    public synchronized Object remove(long key) {

        int index = hashIndex(key);
        HashNode bucket = buckets[index];
        if (bucket == null)
            return null;

        if (bucket.key == key) {
            buckets[index] = bucket.next;
            count--;
            return bucket.data;
        }


        // prev.next ends up pointing at the entry before the one found
        HashNode prev = new HashNode(this, 0, null, bucket);
        HashNode t = findEntryLinking(key, bucket.next, prev);

        if (t == null) {
            return null;
        } else {

            count--;
            Object removedData = t.data;
            prev.next.next = t.next;
            return removedData;
        }
    }


    public int size() {
        return count;
    }


    public synchronized long[] keys() {
        int index = 0;
        // Keys come out bucket by bucket, and within a bucket newest first, because put prepends.
        long[] keys = new long[count];
        for (int i = 0; i < buckets.length; i++) {
            HashNode t = buckets[i];
            while (t != null) {
                keys[index++] = t.key;
                t = t.next;
            }
        }
        return keys;
    }


    /**
     * A fresh array drops every chain at once.
     */
    public synchronized void clear() {
        if (count > 0) {
            count = 0;
            buckets = new HashNode[HASH_SIZE];
        }
    }


    /**
     * The cast keeps the low 32 bits and the mask the low eight, so the index is always 0 to 255:
     * key 257 lands in bucket 1, key -1 in bucket 255.
     */
    private final static int hashIndex(long key) {
        return (((int) key) & (HASH_SIZE - 1));
    }


    private HashNode findEntry(long key, HashNode next) {

        while (next != null) {
            if (key == next.key) {
                return next;
            }

            next = next.next;
        }

        return null;
    }

    /**
     * Like findEntry, but sets linking.next to each node it passes over, leaving it on the
     * predecessor of the match.
     */
    private HashNode findEntryLinking(long key, HashNode next, HashNode linking) {

        while (next != null) {
            if (key == next.key) {

                return next;
            }

            linking.next = next;
            next = next.next;
        }

        return null;
    }

}
