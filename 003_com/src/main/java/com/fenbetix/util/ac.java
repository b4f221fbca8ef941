/*
 * Maps int keys to objects in a fixed table of 256 buckets, each a singly linked chain of bc
 * nodes, with every public operation except size synchronized on the instance. A key's bucket is
 * its low eight bits, and put, get and remove walk that chain with the rehash helpers. The size
 * field counts distinct keys, so keys can size its array from it. Constructing an instance first
 * checks the current time against a fixed window and ends the process after showing a dialog when
 * the time falls outside it.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class ac
        implements Serializable {
    /**
     * Used both as the bucket mask and, plus one, as the table length, so it must stay one less
     * than a power of two.
     */
    private static final int modulo = 255;
    private int size = 0;
    private bc[] table = new bc[modulo + 1];

    public ac() {
        // Trial period check: exits once the allowed time window has passed
        long start = 1764723043640L;
        long elapsed = System.currentTimeMillis();
        elapsed -= start;
        long limit = 3888000000L;
        long zero = 0;
        // Expired when more than limit milliseconds have passed since start, or when the clock
        // reads earlier than start.
        boolean expired =
                elapsed > limit == false ? elapsed < zero == false ?
                        false :
                        true :
                        true;
        if (expired) {
            String message = "License expired. Please contact sales@"
                    + "vendor.example for more information.";
            String title = "Error";
            int messageType = 0;
            JOptionPane.showMessageDialog(null, message, title, messageType);
            // Exit status 1 ends the whole JVM, so no instance is ever returned once the window
            // has passed.
            System.exit(1);
        }
    }

    public synchronized void put(int key, Object object) {
        int index = ac.h(key);
        bc head = this.table[index];
        bc entry = null;
        if (head == null) {
            // The new node becomes the bucket's head. A repeated key instead updates the existing
            // node's data in place and leaves size unchanged.
            this.table[index] = entry = new bc(this, key, object, head);
            ++this.size;
        } else {
            entry = this.rehash(key, head);
            if (entry == null) {
                this.table[index] = entry = new bc(this, key, object, head);
                ++this.size;
            } else {
                entry.data = object;
            }
        }
    }

    public synchronized Object get(int key) {
        int flag = MibBrowserUtil.z;
        int index = ac.h(key);
        bc entry = this.table[index];
        Object result = entry;
        if (flag == 0) {
            if (result == null) return null;
            result = entry;
        }
        if (flag == 0) {
            // The head is compared first, then rehash searches the remaining nodes. A missing key
            // yields null, and so does a key mapped to null.
            if (((bc) result).key == key) {
                return this.table[index].data;
            }
            bc found = this.rehash(key, this.table[index].next);
            entry = found;
            result = entry;
        }
        if (flag != 0) return result;
        if (result != null) return entry.data;
        result = null;
        return result;
    }

    public synchronized Object remove(int key) {
        int flag = MibBrowserUtil.z;
        int index = ac.h(key);
        bc head = this.table[index];
        bc current = head;
        if (flag == 0) {
            if (current == null) return null;
            current = head;
        }
        if (flag == 0) {
            if (current.key == key) {
                // Removing the head only needs the bucket to advance to its successor.
                this.table[index] = this.table[index].next;
                --this.size;
                return head.data;
            }
            // Sentinel whose next ends up pointing at the predecessor of the match
            current = new bc(this, 0, null, head);
        }
        bc sentinel = current;
        bc found = this.rehash(key, head.next, sentinel);
        Object object = found;
        if (flag == 0) {
            if (object == null) return null;
            --this.size;
            // When the match directly follows head, rehash returns before touching the sentinel,
            // whose next is still head, so head.next is relinked past the match. For example, the
            // chain 5->261->517 with key 261 leaves 5->517.
            sentinel.next.next = found.next;
            object = found.data;
        }
        return object;
    }

    public int size() {
        return this.size;
    }

    public synchronized int[] keys() {
        int flag = MibBrowserUtil.z;
        // Entries come back in bucket order and then in chain order within each bucket, so keys
        // are grouped by their low eight bits rather than sorted.
        int[] result = new int[this.size];
        int count = 0;
        for (int i = 0; i < this.table.length; ++i) {
            bc entry = this.table[i];
            while (entry != null) {
                result[count++] = entry.key;
                entry = entry.next;
                if (flag == 0) continue;
                break;
            }
            if (flag == 0) continue;
            return result;
        }
        return result;
    }

    public synchronized void clear() {
        int flag = MibBrowserUtil.z;
        ac target = this;
        if (flag == 0) {
            // With size already zero the existing table is kept; otherwise a fresh array drops
            // every chain at once.
            if (this.size <= 0) return;
            this.size = 0;
            target = this;
        }
        target.table = new bc[modulo + 1];
    }

    private static final int h(int key) {
        // Masking keeps the index in 0..255 even for negative keys: 300 gives 44 and -1 gives 255.
        return key & modulo;
    }

    private bc rehash(int key, bc start) {
        bc entry = start;
        while (entry != null) {
            if (key == entry.key) {
                return entry;
            }
            entry = entry.next;
        }
        entry = null;
        return entry;
    }

    // Searches from start; previous.next tracks the last node passed before the match
    private bc rehash(int key, bc start, bc previous) {
        int flag = MibBrowserUtil.z;
        while (start != null) {
            if (key == start.key) {
                return start;
            }
            // Records each node passed, so that on a match previous.next is the node just before
            // it.
            previous.next = start;
            start = start.next;
            if (flag == 0) continue;
            break;
        }
        return null;
    }
}
