/*
 * Maps int keys to objects through a fixed table of 256 chained buckets, choosing a bucket by the
 * key's low eight bits. put, get, remove, keys and clear lock the map, so chains and count change
 * together, while size reads count without locking. New keys go to the front of their bucket's
 * chain, and clear swaps in a fresh table instead of emptying the old one.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class IntHashMap
  implements Serializable
{
  private int count = 0;
  
  /**
   * Never resized. Keys sharing a low byte, such as 1, 257 and 513, all land in one bucket.
   */
  private IntNode[] buckets = new IntNode[256];
  
  public synchronized void put(int key, Object data)
  {
    int index = bucketIndex(key);
    IntNode head = buckets[index];
    if (head == null)
    {
      IntNode node = new IntNode(this, key, data, null);
      buckets[index] = node;
      this.count += 1;
      return;
    }
    // For an existing key only the value is replaced, and count stays unchanged.
    IntNode node = findNode(key, head);
    if (node == null)
    {
      // The new node is linked in front of the current head.
      IntNode added = new IntNode(this, key, data, head);
      buckets[index] = added;
      this.count += 1;
    }
    else
    {
      node.data = data;
    }
  }
  
  public synchronized Object get(int key)
  {
    int index = bucketIndex(key);
    IntNode head = buckets[index];
    if (head == null) {
      return null;
    }
    // The head is checked directly, so the chain walk starts at its successor.
    if (head.key == key) {
      return head.data;
    }
    IntNode node = findNode(key, head.next);
    if (node == null) {
      return null;
    }
    return node.data;
  }
  
  public synchronized Object remove(int key)
  {
    int index = bucketIndex(key);
    IntNode head = buckets[index];
    if (head == null) {
      return null;
    }
    if (head.key == key)
    {
      buckets[index] = head.next;
      this.count -= 1;
      return head.data;
    }
    // holder.next ends up pointing at the predecessor of the found node
    IntNode holder = new IntNode(this, 0, null, head);
    // The search starts after head, so when the key sits in the second node, holder.next is still
    // head, which is the correct predecessor.
    IntNode found = findNode(key, head.next, holder);
    if (found == null) {
      return null;
    }
    this.count -= 1;
    // Unlinks the found node by bridging its predecessor to its successor.
    holder.next.next = found.next;
    return found.data;
  }
  
  public int size()
  {
    return this.count;
  }
  
  public synchronized int[] keys()
  {
    int i = 0;
    // The array is sized by count, so every node must be counted exactly once for the fill to fit.
    // Order is by bucket index, then chain order, newest first.
    int[] result = new int[this.count];
    for (int j = 0; j < this.buckets.length; j++) {
      for (IntNode node = this.buckets[j]; node != null; node = node.next) {
        result[(i++)] = node.key;
      }
    }
    return result;
  }
  
  public synchronized void clear()
  {
    if (this.count > 0)
    {
      this.count = 0;
      this.buckets = new IntNode[256];
    }
  }
  
  private static final int bucketIndex(int key)
  {
    // Masking also maps negative keys into range; -1 maps to 255.
    return key & 0xFF;
  }
  
  private IntNode findNode(int key, IntNode node)
  {
    for (; node != null; node = node.next) {
      if (key == node.key) {
        return node;
      }
    }
    return null;
  }
  
  private IntNode findNode(int key, IntNode node, IntNode holder)
  {
    for (; node != null; node = node.next) {
      if (key == node.key) {
        return node;
      }
      // Moved only after a mismatch, so on a hit it still holds the node before the match.
      holder.next = node;
    }
    return null;
  }
}
