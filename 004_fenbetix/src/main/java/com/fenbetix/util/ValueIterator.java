/*
 * Iterates a ChainedMap's entries, returning each entry's value field from next().
 */
package com.fenbetix.util;

class ValueIterator extends EntryIterator
{
  ValueIterator(ChainedMap table)
  {
    super(table);
  }

  public Object next()
  {
    return nextEntry().value;
  }
}
