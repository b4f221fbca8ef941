/*
 * Iterates a ChainedMap's entries, returning each entry's key from next().
 */
package com.fenbetix.util;

class KeyIterator extends EntryIterator
{
  KeyIterator(ChainedMap table)
  {
    super(table);
  }

  public Object next()
  {
    return nextEntry().getKey();
  }
}
