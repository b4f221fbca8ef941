/*
 * Orders PrefixBucket objects by prefix length, longest first, so buckets of equal length compare
 * as one key.
 */
package com.fenbetix.util;

import java.util.Comparator;

class PrefixComparator
    implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    PrefixBucket b1 = (PrefixBucket) o1;
    PrefixBucket b2 = (PrefixBucket) o2;

    return b2.prefixLength - b1.prefixLength;
  }

  public boolean equals(Object obj)
  {
    return true;
  }
}
