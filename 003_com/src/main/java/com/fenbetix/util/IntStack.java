/*
 * Keeps a growable last-in-first-out stack of primitive ints in an array, with the top element at
 * _index and -1 meaning empty. push grows the array when the top slot is used, pop reads and then
 * decrements, and resize copies the live slots into a new array. The methods that touch the array
 * or index are synchronized on the instance. Both constructors also compare the clock with a fixed
 * build timestamp, and they show an error dialog and exit the JVM when the allowed window has
 * passed.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class IntStack implements Serializable {
   public static final int DEFAULT_SIZE = 16;
   protected int[] _stack;
   /**
    * Index of the top element, so size() is _index + 1; -1 marks an empty stack.
    */
   protected int _index;

   public IntStack() {
      // Delegates to the sized constructor, which already runs the same time check, so the check
      // runs twice on this path.
      this(16);
      long elapsed = System.currentTimeMillis() - 1764723043640L;
      // exits when more than 45 days have passed since the build time, or the clock is before it
      if (elapsed > 3888000000L) {
         JOptionPane.showMessageDialog(
            null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0
         );
         System.exit(1);
      }

      if (elapsed < 0L) {
         JOptionPane.showMessageDialog(
            null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0
         );
         System.exit(1);
      }
   }

   public IntStack(int capacity) {
      this._index = -1;
      this._stack = new int[capacity];
      long elapsed = System.currentTimeMillis() - 1764723043640L;
      // exits when more than 45 days have passed since the build time, or the clock is before it
      if (elapsed > 3888000000L) {
         JOptionPane.showMessageDialog(
            null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0
         );
         System.exit(1);
      }

      if (elapsed < 0L) {
         JOptionPane.showMessageDialog(
            null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0
         );
         System.exit(1);
      }
   }

   public synchronized void push(int value) {
      if (Logger2.checkMode == 0 && this._index >= this._stack.length - 1) {
         // Grows to the larger of length + 1 and 1.5 × length: 16 becomes 24, 1 becomes 2 because
         // 1.5 truncates to 1, and 0 becomes 1.
         this.resize(Math.max(this._stack.length + 1, (int)((double)1.5F * (double)this._stack.length)));
      }

      // Pre-increment, so the value lands in the first free slot.
      this._stack[++this._index] = value;
   }

   public synchronized int pop() {
      int result = this._index;
      if (Logger2.checkMode == 0) {
         if (result < 0) {
            // Popping an empty stack throws instead of returning a sentinel value.
            throw new ArrayIndexOutOfBoundsException("Stack is empty.");
         }

         result = this._stack[this._index--];
      }

      return result;
   }

   public synchronized void resize(int size) {
      int flag = Logger2.checkMode;
      int[] resized = new int[size];

      // Only slots 0.._index are copied; a size smaller than _index + 1 throws
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i <= this._index; i++) {
         resized[i] = this._stack[i];
         if (flag != 0) {
            return;
         }

         if (flag != 0) {
            break;
         }
      }

      this._stack = resized;
   }

   public synchronized int size() {
      return this._index + 1;
   }

   public synchronized boolean isEmpty() {
      boolean empty = this._index < 0;
      if (Logger2.checkMode == 0) {
         if (empty) {
            return true;
         }

         empty = false;
      }

      return empty;
   }

   public synchronized void clear() {
      this.removeAll();
   }

   public synchronized void removeAll() {
      // Only the index is reset; old values stay in the array until later pushes overwrite them.
      this._index = -1;
   }

   public static void main(String[] args) {
      int flag = Logger2.checkMode;
      // The no-argument constructor also runs the time check, so this demo can exit early.
      IntStack stack = new IntStack();

      for (int i = 0; i < 10; i++) {
         stack.push(i);
         if (flag != 0) {
            break;
         }
      }

      int count = 0;

      while (true) {
         if (count >= 10) {
            return;
         }

         count++;
         if (flag != 0) {
            return;
         }
      }
   }
}
