/*
 * Yields the value field of each node returned by the inherited advance() step.
 */
package com.fenbetix.util;

class ValueIterator2 extends LinkedIteratorBase
{
   final LinkedValues owner;

   private ValueIterator2(LinkedValues owner)
   {
      super(owner);
      this.owner = owner;
   }

   @Override
   public Object next()
   {

      return this.advance().value;
   }

}
