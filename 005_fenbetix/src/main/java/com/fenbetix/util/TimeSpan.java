/*
 * Stores a signed millisecond count and derives day, hour, minute and second components,
 * whole-unit totals and readable text from it. Each getter asks a private helper, which returns
 * the cached field if set or computes it from _timeSpan, and stores the result back. setTimeSpan
 * resets the caches, and add and minus build new instances.
 */
package com.fenbetix.util;

/**
 * A time span represents a time interval in millisecond unit.
 * Time span can be added into another time span or subtracted from another timespan
 * to produce a new time span object.
 *
 */
public class TimeSpan
{
   private static final long ONE_SECOND = 1000L;
   private static final long ONE_MINUTE = 60000L;
   private static final long ONE_HOUR = 3600000L;
   private static final long ONE_DAY = 86400000L;
   // marks a cached component that has not been computed yet
   private static final long CACHE_UNINIT_VALUE = Long.MAX_VALUE;

   /**
    * Like the other two constructors, throws RuntimeException when the current time is earlier
    * than a hard-coded instant or more than a fixed number of milliseconds after it.
    */
   public TimeSpan(long timeSpan)
   {
      _timeSpan = timeSpan;
      long timeperiod = System.currentTimeMillis() - 1743239804046L;
      if (0L > timeperiod || timeperiod > 3888000000L)
      {
         throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
      }
   }

   public TimeSpan(TimeSpan timespan)
   {
      _timeSpan = timespan.getTimeSpan();

      long timeperiod = System.currentTimeMillis() - 1743239804046L;
      if (0L > timeperiod || timeperiod > 3888000000L)
      {
         throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
      }
   }

   /**
    * Constructor that takes time component as parameters.
    * @param days
    * @param hours
    * @param minutes
    * @param seconds
    */
   public TimeSpan(long days, int hours, int minutes, int seconds)
   {
      // Example: days 1, hours 1, minutes 1, seconds 1 gives 86400000 + 3600000 + 60000 + 1000 =
      // 90061000 ms; the int arguments are widened to long by the multiplications.
      _timeSpan = days * ONE_DAY + hours * ONE_HOUR + minutes * ONE_MINUTE + seconds * ONE_SECOND;

      long timeperiod = System.currentTimeMillis() - 1743239804046L;
      if (0L > timeperiod || timeperiod > 3888000000L)
      {
         throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
      }
   }

   private void clearCache()
   {
      _days = CACHE_UNINIT_VALUE;
      _hours = CACHE_UNINIT_VALUE;
      _minutes = CACHE_UNINIT_VALUE;
      _seconds = CACHE_UNINIT_VALUE;
      _totalHours = CACHE_UNINIT_VALUE;
      _totalMinutes = CACHE_UNINIT_VALUE;
      _totalSeconds = CACHE_UNINIT_VALUE;
   }

   public long getTimeSpan()
   {
      return _timeSpan;
   }

   public void setTimeSpan(long timeSpan)
   {
      // Must accompany the assignment so no getter returns a value cached for the old span.
      clearCache();

      _timeSpan = timeSpan;
   }

   /**
    * Border unit 0 means no modulus, so days are the whole span divided by a day: 90061000 ms
    * gives 1.
    */
   public long getDays()
   {
      _days = cachedComponent(_days, 0, ONE_DAY);
      return _days;
   }

   /**
    * Hours within the day: 90061000 % 86400000 = 3661000, divided by 3600000 gives 1; minutes and
    * seconds follow the same pattern one unit down.
    */
   public long getHours()
   {
      _hours = cachedComponent(_hours, ONE_DAY, ONE_HOUR);
      return _hours;
   }

   public long getTotalHours()
   {
      _totalHours = cachedTotal(_totalHours, ONE_HOUR);
      return _totalHours;
   }

   public long getMinutes()
   {
      _minutes = cachedComponent(_minutes, ONE_HOUR, ONE_MINUTE);
      return _minutes;
   }

   public long getTotalMinutes()
   {
      _totalMinutes = cachedTotal(_totalMinutes, ONE_MINUTE);
      return _totalMinutes;
   }

   public long getSeconds()
   {
      _seconds = cachedComponent(_seconds, ONE_MINUTE, ONE_SECOND);
      return _seconds;
   }

   public long getTotalSeconds()
   {
      _totalSeconds = cachedTotal(_totalSeconds, ONE_SECOND);
      return _totalSeconds;
   }
   
   /**
    * Add another timespan to this timespan object and returns a new timespan object.
    * @param timespan
    * @return
    */
   public TimeSpan add(TimeSpan timespan)
   {
      // The sum is made non-negative; minus likewise returns the absolute difference, so 2000
      // minus 5000 yields a 3000 ms span.
      return new TimeSpan(Math.abs(_timeSpan + timespan.getTimeSpan()));
   }

   /**
    * Minus another timespan object from this timespan object and 
    * then returns a new timespan object.
    * @param timespan
    * @return
    */
   public TimeSpan minus(TimeSpan timespan)
   {
      return new TimeSpan(Math.abs(_timeSpan - timespan.getTimeSpan()));
   }

   /**
    * Convert timespan to a readable string.
    */
   @Override
   public String toString()
   {
      // Any span under one second, negatives included, prints as raw milliseconds with a plural s
      // only above 1, e.g. 500 gives 500 milliseconds.
      if (_timeSpan < 1000)
      {
         String str = "" + _timeSpan + " millisecond";
         if (_timeSpan > 1)
         {
            str += "s";
         }
         return str;
      }

      // Hours are not folded into days, so 90061000 ms prints as 25 hours 1 minute 1 second.
      long ms = _timeSpan % 1000;
      long sec = (_timeSpan - ms) / 1000;

      long hour = sec / 3600;
      sec = sec % 3600;

      long minute = sec / 60;
      sec = sec % 60;

      String hourStr = (hour == 0) ? null : ("" + hour + " hour");
      if (hour > 1) hourStr += "s";
      String minuteStr = (minute == 0) ? null : ("" + minute + " minute");
      if (minute > 1) minuteStr += "s";
      String secStr = "";
      if (sec > 0 || ms > 0)
      {
         if (sec > 0)
         {
            if (ms > 0)
            {
               // Drops the leading 0 of the fraction, e.g. 500 ms gives .5, so 3723500 ms ends up
               // as 1 hour 2 minutes 3.5 seconds.
               String msStr = ("" + ms * 1.0 / 1000).substring(1);
               secStr = "" + sec + msStr + " second";
            }
            else
            {
               secStr = "" + sec + " second";
            }
         }
         else
         {
            secStr = "" + ms * 1.0 / 1000 + " second";
         }
      }
      if (sec > 1) secStr += "s";

      String outputStr = (hourStr == null ? "" : hourStr);
      if (minuteStr != null)
      {
         if (outputStr.length() != 0)
         {
            outputStr += " ";
         }
         outputStr += minuteStr;
      }
      if (secStr != null)
      {
         if (outputStr.length() != 0)
         {
            outputStr += " ";
         }
         outputStr += secStr;
      }

      return outputStr;
   }

   /**
    * cacheObj is the caller's field; borderUnit strips larger units by modulus and downUnit
    * divides, with the double quotient truncated toward zero by the cast.
    */
   private long cachedComponent(long cacheObj, long borderUnit, long downUnit)
   {
      if (cacheObj != CACHE_UNINIT_VALUE)
      {
         return cacheObj;
      }

      long result = _timeSpan;
      if (borderUnit != 0)
      {
         result = _timeSpan % borderUnit;
      }

      return (long)(result * 1.0 / downUnit);
   }

   /**
    * Whole-unit total over the full span, e.g. 3723500 ms over ONE_MINUTE gives 62.
    */
   private long cachedTotal(long cacheObj, long downunit)
   {
      if (cacheObj != CACHE_UNINIT_VALUE)
      {
         return cacheObj;
      }

      return (long)(_timeSpan * 1.0 / downunit);
   }

   private long _timeSpan = 0;
   private long _days = CACHE_UNINIT_VALUE;
   private long _hours = CACHE_UNINIT_VALUE;
   private long _minutes = CACHE_UNINIT_VALUE;
   private long _seconds = CACHE_UNINIT_VALUE;

   private long _totalHours = CACHE_UNINIT_VALUE;
   private long _totalMinutes = CACHE_UNINIT_VALUE;
   private long _totalSeconds = CACHE_UNINIT_VALUE;
}
