package com.fenbetix.util;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that overrides getTimeInMillis and setTimeInMillis as public methods
 */
class TimeCalendar extends GregorianCalendar
{
   /**
    * Both methods only delegate. DateTime keeps one shared instance of this class.
    */
   public long getTimeInMillis()
   {
      return super.getTimeInMillis();
   }

   public void setTimeInMillis(long milli)
   {
      super.setTimeInMillis(milli);
   }
}
