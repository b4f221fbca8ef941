/*
 * Holds an int that can be changed in place and orders holders by that value.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MutableInt
  implements Serializable, Comparable
{
  /**
   * Package-private, so same-package code can read and write it without the accessors.
   */
  int value;
  
  public MutableInt()
  {
    this.value = 0;
  }
  
  public MutableInt(int paramValue)
  {
    this.value = paramValue;
  }
  
  public void setValue(int paramValue)
  {
    this.value = paramValue;
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  public int compareTo(Object other)
  {
    MutableInt otherInt = (MutableInt)other;
    // The sign of the difference gives the order; values 3 and 5 give -2.
    return this.value - otherInt.value;
  }
}
