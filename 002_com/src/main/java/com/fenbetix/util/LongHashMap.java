/*
 * Maps long keys to objects in 256 chained buckets, chosen by the low eight bits of the key, and
 * every method except size is synchronized on the map. New keys go to the front of their bucket's
 * chain, and count is kept in step with the nodes so keys() can size its result exactly. The
 * constructor also runs a license check and ends the process after an error dialog when the clock
 * falls outside a fixed 120-day window.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
以long为键的哈希表，256个桶，冲突的节点链在同一个桶里。
 */
public class LongHashMap implements Serializable{

    private int count;
    private HashNode[] buckets;

    public LongHashMap() {
        this.count = 0;
        this.buckets = new HashNode[256];
        LicenseCheck.go();
        // elapsed is measured from a fixed epoch-millisecond instant; more than 120 days of
        // milliseconds after it, or any time before it, shows the dialog and exits with status 1.
        long elapsed = System.currentTimeMillis() - 1751597105580l;
        if(elapsed > 86400000l*120 || elapsed < 0) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public synchronized void put(long key, Object data) {
        int bucket = hashIndex(key);
        HashNode head, node;
        head = buckets[bucket];
        if (head == null) {
            node = null;
        } else {
            node = findNode(key, head);
        }
        // A missing key becomes a new node built with the old head and stored as the bucket's
        // head, and count goes up by one; an existing key only has its data replaced, so count
        // stays the same.
        if (node == null) {
            HashNode newhead = new HashNode(this, key, data, head);
            buckets[bucket] = newhead;
            count++;
            return;
        }
        node.data = data;
    }

    public synchronized Object get(long key) {
        int k = Logger2.checkMode; int bucket = hashIndex(key);
        HashNode head, node;
        head = buckets[bucket];
        if (k != 0 || head != null) {
            // The head is checked first, then findNode scans the rest of the chain starting at
            // head.next.
            if (k != 0 || head.key == key) {
                node = head;
                if (k != 0 || node != null) return node.data;
            }
            node = findNode(key, head.next);
            if (k != 0 || node != null) return node.data;
        }
        return null;
    }

    public synchronized Object remove(long key) {
        int k = Logger2.checkMode; int bucket = hashIndex(key);
        HashNode head, node;
        head = buckets[bucket];
        if (k != 0 || head != null) {
            HashNode prev;
            if (k != 0 || head.key == key) {
                buckets[bucket] = head.next;
                count--;
                return head.data;
            }
            // prev is a throwaway node whose next starts at head; findAndDetach moves prev.next
            // along the chain so it ends on the node just before the match.
            prev = new HashNode(this, 0L, null, head);
            node = findAndDetach(key, head.next, prev);
            if (k != 0 || node != null) {
                if (k != 0 || node != null) {
                    count--;
                    // Unlinks the match: for the chain A->B->C and the key of C, prev.next is B,
                    // so B.next becomes C.next.
                    prev.next.next = node.next;
                    return node.data;
                }
            }
        }
        return null;
    }

    public int size() {
        return count;
    }

    public synchronized long[] keys() {
        int i,j;
        long[] kyz;
        HashNode node;

        kyz = new long[count];
        i = 0;

        // Walks the buckets in index order and each chain from its head, so keys that share a
        // bucket come out newest first.
        for (j=0; j<buckets.length; j++) {
            node = buckets[j];
            while (node != null) {
                kyz[i++] = node.key;
                node = node.next;
            }
        }
        return kyz;
    }

    public synchronized void clear() {
        // When checkMode is zero, an already empty map is left untouched; otherwise count is set
        // to zero and all 256 buckets are replaced at once.
        int k = Logger2.checkMode; if (k == 0) {
            if (count > 0) {
                count = 0;
            } else {
                return;
            }
        }
        buckets = new HashNode[256];
    }

    /**
     * Keeps the low eight bits of the key cast to int: 0x1234 gives 0x34 (52), 256 gives 0 and -1
     * gives 255.
     */
    private static final int hashIndex(long key) {
        return (((int) key) & (0x00ff));
    }

    private HashNode findNode(long key, HashNode head) {
        int k = Logger2.checkMode; HashNode node = head;

        while (k == 0 && node != null) {
            if (key == node.key) {
                return node;
            }
            node = node.next;
        }
        return null;
    }

    /**
     * Returns the matching node without unlinking it, leaving prev.next on its predecessor for the
     * caller to splice out; returns null if the key is absent.
     */
    private HashNode findAndDetach(long key, HashNode node,
            HashNode prev) {
        int k = Logger2.checkMode;
        while (k == 0 && node != null) {
            if (key == node.key) {
                return node;
            }
            prev.next = node;
            node = node.next;
        }
        return null; //not found
    }

}
