package com.fenbetix.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * An utility class for date calculation and difference. The most useful method is {@link DateTime#getTimeDiff(long)} and
 * {@link DateTime#getTimeDiff(DateTime)} .
 */

public class DateTime implements Serializable, Cloneable, Comparable
{
   /**
    * These are fixed lengths. ONE_DAY is always 86,400,000 ms, whatever daylight-saving changes
    * occur.
    */
   static public final long ONE_SECOND = 1000;
   static public final long ONE_MINUTE = 60 * ONE_SECOND;
   static public final long ONE_HOUR = 60 * ONE_MINUTE;
   static public final long ONE_DAY = 24 * ONE_HOUR;
   static public final long ONE_WEEK = 7 * ONE_DAY;

   /**
    * Read once at class load, so later changes to the JVM default do not reach new objects.
    */
   static public final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
   static public final Locale DEFAULT_LOCALE = Locale.getDefault();
   static public final int DEFAULT_DATE_FORMAT = DateFormat.MEDIUM;

   static public final int DATE_STYLE_FULL = DateFormat.FULL;
   static public final int DATE_STYLE_LONG = DateFormat.LONG;
   static public final int DATE_STYLE_MEDIUM = DateFormat.MEDIUM;
   static public final int DATE_STYLE_SHORT = DateFormat.SHORT;

   /** Constant for Calendar.YEAR */
   static public final int YEAR = Calendar.YEAR;
   /** Constant for Calendar.MONTH */
   static public final int MONTH = Calendar.MONTH;
   /** Constant for Calendar.WEEK_OF_YEAR */
   static public final int WEEK_OF_YEAR = Calendar.WEEK_OF_YEAR;
   /** Constant for Calendar.WEEK_OF_MONTH */
   static public final int WEEK_OF_MONTH = Calendar.WEEK_OF_MONTH;
   /** Constant for DATE */
   static public final int DATE = Calendar.DATE;
   /** Constant for DAY_OF_MONTH */
   static public final int DAY_OF_MONTH = Calendar.DAY_OF_MONTH;
   /** Constant for DAY_OF_YEAR */
   static public final int DAY_OF_YEAR = Calendar.DAY_OF_YEAR;
   /** Constant for DAY_OF_WEEK */
   static public final int DAY_OF_WEEK = Calendar.DAY_OF_WEEK;
   /** Constant for DAY_OF_WEEK_IN_MONTH */
   static public final int DAY_OF_WEEK_IN_MONTH = Calendar.DAY_OF_WEEK_IN_MONTH;
   /** Constant for AM_PM */
   static public final int AM_PM = Calendar.AM_PM;
   /** Constant for HOUR */
   static public final int HOUR = Calendar.HOUR;
   /** Constant for HOUR_OF_DAY */
   static public final int HOUR_OF_DAY = Calendar.HOUR_OF_DAY;
   /** Constant for MINUTE */
   static public final int MINUTE = Calendar.MINUTE;
   /** Constant for SECOND */
   static public final int SECOND = Calendar.SECOND;
   /** Constant for MILLISECOND */
   static public final int MILLISECOND = Calendar.MILLISECOND;

   private long time;
   /**
    * One calendar shared by all instances. Every use locks on it, because Calendar is not
    * thread-safe.
    */
   private static TimeCalendar calendar = new TimeCalendar();
   private TimeZone timeZone;
   private Locale locale;
   private int dateStyle;

   /**
    * Constructs a DateTime with current time
    */
   public DateTime()
   {
      timeZone = DEFAULT_TIMEZONE;
      locale = DEFAULT_LOCALE;
      dateStyle = DEFAULT_DATE_FORMAT;
      time = System.currentTimeMillis();

      // Exits the JVM if the clock is before a fixed instant or more than 864000000 × 12 ms (120
      // days) past it.
      LicenseCheck.go();
      long timeLeft = System.currentTimeMillis() - 1751597105580L;
      if(timeLeft>864000000L*12D || timeLeft<0)
      {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
            JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * Constructs a DateTime with time set to the milliseconds value
    * @param milisec Milliseconds from midnight January 1, 1970
    */
   public DateTime(long milisec)
   {
      timeZone = DEFAULT_TIMEZONE;
      locale = DEFAULT_LOCALE;
      dateStyle = DEFAULT_DATE_FORMAT;
      time = milisec;

      LicenseCheck.go();
      long timeLeft = System.currentTimeMillis() - 1751597105580L;
      if(timeLeft>864000000L*12D || timeLeft<0)
      {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
            JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * Constructs a DateTime with time set to a java.util.Date.
    * @param date A java.util.Date.
    */
   public DateTime(Date date)
   {
      timeZone = DEFAULT_TIMEZONE;
      locale = DEFAULT_LOCALE;
      dateStyle = DEFAULT_DATE_FORMAT;
      // date must be non-null.
      time = date.getTime();

      LicenseCheck.go();
      long timeLeft = System.currentTimeMillis() - 1751597105580L;
      if(timeLeft>864000000L*12D || timeLeft<0)
      {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
            JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * Set the time to a new value
    * @param ts The new time
    */
   public void setTime(DateTime ts)
   {
      time = ts.getTime();
   }

   /**
    * Sets the time to a new value (the milliseconds that have passed since
    * January 1, 1970)
    * @param time The new time
    */
   public void setTime(long time)
   {
      this.time = time;
   }

   /**
    * Set the time to the specified year, month, and day
    */
   public void setTime(int year, int month, int day)
   {
      setTime(year, month, day, 0, 0, 0);
   }

   /**
    * Set the time to the specified year, month, day, hour, and minute
    */
   public void setTime(int year, int month, int day, int hour, int minute)
   {
      setTime(year, month, day, hour, minute, 0);
   }

   /**
    * Sets the time.
    * @param year the year minus 1900
    * @param month the month with 0 indicating January
    * @param day the day of month with 1 indicating the first day
    * @param hour the hour of day using 24 hour clock
    * @param minute the minute within the hour
    * @param second the second within the minute
    */
   public void setTime(int year, int month, int day, int hour, int minute, int second)
   {
      synchronized(calendar)
      {
         // clear() zeroes the milliseconds and any field left over from an earlier user of the
         // shared calendar.
         calendar.clear();
         calendar.setTimeZone(timeZone);
         // Year is offset from 1900 and month is 0-based, so year 101 becomes 2001 and month 1 is
         // February.
         calendar.set(year+1900, month, day, hour, minute, second);
         time = calendar.getTimeInMillis();
      }
   }

   /**
    * Sets the time to a time parsed from a string. The format of the string is controlled by the date style
    * and locale of the DateTime object.
    * @param timeStr The string form of time
    * @throws ParseException Thrown when the string cannot be parsed to a time given the date format. If this
    * is thrown, the time will not be changed.
    */
   public void setTime(String timeStr) throws ParseException
   {
      // Only a date is parsed, in the JVM default zone, not timeZone. On ParseException time is
      // left unchanged.
      long t = DateFormat.getDateInstance(dateStyle, locale).parse(timeStr).getTime();
      time = t;
   }

   /**
    * Sets time to the current time
    */
   public void setCurrentTime()
   {
      time = System.currentTimeMillis();
   }

   /**
    * Creates and returns a copy of this DateTime.
    */
   public Object clone()
   {
      DateTime t = null;
      try
      {
         // Shallow copy. timeZone and locale are shared, and the setters here replace those
         // references rather than mutating them.
         t = (DateTime) super.clone();
      }
      catch(CloneNotSupportedException e) //will not be thrown
      {
      }
      return t;
   }

   /**
    * Returns the milliseconds that have past since January 1, 1970.
    */
   public long getTime()
   {
      return time;
   }

   public static DateTime getCurrentTime()
   {
      return new DateTime();
   }

   /**
    * Returns the time in String format, using the locale and time zone of this object.
    */
   public String toString()
   {
      DateFormat df = null;
      if(df == null)
      {
         // Uses a fixed pattern in this object's locale and zone. dateStyle does not apply here.
         df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", locale);
      }
      synchronized(df)
      {
         df.setTimeZone(DateTime.this.timeZone);
         return df.format(new Date(time));
      }
   }

   /**
    * Returns representation of date using the Internet GMT conventions.
    * Presently it returns a string in a form like <code>28 May 1999 02:28:02 GMT</code>.
    */
   public String toGMTString()
   {
      DateFormat df = null;
      if(df == null)
      {
         df = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", locale);
         // The zone is set to GMT to match the literal suffix in the pattern.
         df.setTimeZone(TimeZone.getTimeZone("GMT"));
      }
      return df.format(new Date(time));
   }

   /**
    * Returns representation of date using the default date-time format and locale.
    */
   public String toLocaleString()
   {
      // Uses the JVM default format, locale and zone, not this object's settings.
      return DateFormat.getDateTimeInstance().format(new Date(time));
   }

   /**
    * Sets the dates to respect certain locale, or the default locale.
    */
   public void setLocale(Locale loc)
   {
      locale = loc;
   }

   /**
    * Sets the timezone. DateTime calculations are done relative to a time zone.
    * By default, all calculations are relative to the JVM's startup timezone.
    */
   public void setTimeZone(TimeZone tz)
   {
      timeZone = tz;
   }

   /**
    * Specifies the date style. Uses constats in java.text.DateFormat, such as DateFormat.FULL,
    * DateFormat.LONG, DateFormat.MEDIUM, etc.
    */
   public void setDateStyle(int style)
   {
      dateStyle = style;
   }

   /**
    * Tests if this date is before Object when
    */
   public boolean before(DateTime when)
   {
      return (getTime() < when.getTime());
   }

   /**
    * Tests if this date is after Object when
    */
   public boolean after(DateTime when)
   {
      return (getTime() > when.getTime());
   }

   private final int getField(int field)
   {
      synchronized(calendar)
      {
         // Fields are read in timeZone, the zone setTime and toString use.
         calendar.setTimeZone(timeZone);
         calendar.setTimeInMillis(time);
         return calendar.get(field);
      }

   }

   private final void setField(int field, int value)
   {
      synchronized(calendar)
      {
         calendar.setTimeZone(timeZone);
         calendar.setTimeInMillis(time);
         // The lenient default accepts out-of-range values. For example, setHours(25) yields 1:00
         // on the next day.
         calendar.set(field, value);
         time = calendar.getTimeInMillis();
      }
   }

   /**
    * Adds the specified number to the field.
    * @param field The field such as DAY_OF_MONTH, MINUTE, etc.
    * @param value The number to add.
    * @see #DAY_OF_MONTH
    * @see #MINUTE
    */
   public void add(int field, int value)
   {
      synchronized(calendar)
      {
         calendar.setTimeZone(timeZone);
         calendar.setTimeInMillis(time);
         // add carries into larger fields. roll below does not.
         calendar.add(field, value);
         time = calendar.getTimeInMillis();
      }
   }

   /**
    * Rolls the field up or down by one unit. It cycles within the field,
    * without changing larger fields.
    */
   public void roll(int field, boolean up)
   {
      synchronized(calendar)
      {
         calendar.setTimeZone(timeZone);
         calendar.setTimeInMillis(time);
         calendar.roll(field, up);
         time = calendar.getTimeInMillis();
      }
   }

   /**
    * Rolls up the specified value to a field.
    * @see #roll(int, boolean)
    */
   public void roll(int field, int value)
   {
      synchronized(calendar)
      {
         calendar.setTimeZone(timeZone);
         calendar.setTimeInMillis(time);
         calendar.roll(field, value);
         time = calendar.getTimeInMillis();
      }
   }

   /** Returns the year (e.g. 1987) */
   public int getYear()
   {
      return getField(YEAR);
   }

   /**
    * Takes the year minus 1900, like setTime. getYear returns the full year.
    */
   public void setYear(int i)
   {
      setField(YEAR, i+1900);
   }

   /** Returns the month - 0 (e.g. 0+1 => January) */
   public int getMonth()
   {
      return getField(MONTH);
   }

   public void setMonth(int i)
   {
      setField(MONTH,i);
   }

   /** Returns the day of the month (e.g. 1 => 1st of month) */
   public int getDate()
   {
      return getField(DATE);
   }

   public void setDate(int i)
   {
      setField(DATE,i);
   }

   /** Returns the day of the week 0 = Sunday, 1 = Monday, .., 6 = Saturday */
   public int getDay()
   {
      // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
      return getField(DAY_OF_WEEK)-1;
   }

   /** Returns the hour within the day (0-23) */
   public int getHours()
   {
      return getField(HOUR_OF_DAY);
   }

   public void setHours(int i)
   {
      setField(HOUR_OF_DAY,i);
   }

   /** Returns the minutes within the hour (0-59) */
   public int getMinutes()
   {
       return getField(MINUTE);
   }

   public void setMinutes(int i)
   {
      setField(MINUTE,i);
   }

   /** Returns the seconds within the minute(0-59) */
   public int getSeconds()
   {
      return getField(SECOND);
   }

   public void setSeconds(int i)
   {
      setField(SECOND,i);
   }

   /** Returns the milliseconds within a second (0-999) */
   public int getMilliSeconds()
   {
      return getField(MILLISECOND);
   }

   public void setMilliSeconds(int i)
   {
      setField(MILLISECOND,i);
   }

   /**
    * Returns the number of days difference from time to the input time. It is a floating number.
    */
   public double getTimeDiffInDays(long t)
   {
      // The order of the times does not matter: 36 hours apart in either direction gives 1.5.
      return Math.abs(t - time) / (double) ONE_DAY;
   }

   /**
    * Returns the number of hours difference from time to the input time. It is a floating number.
    */
   public double getTimeDiffInHours(long t)
   {
      return Math.abs(t - time) / (double) ONE_HOUR;
   }

   /**
    * Returns the number of minutes difference from time to the input time. It is a floating number.
    */
   public double getTimeDiffInMinutes(long t)
   {
      return Math.abs(t - time) / (double) ONE_MINUTE;
   }

   /**
    * Returns the number of hours, etc. difference from time to the input time.
    */
   public Duration getTimeDiff(DateTime ts)
   {
      // Absolute value, so the Duration never shows which time is earlier.
      long t = Math.abs(ts.getTime() - time);
      return new Duration(t);
   }

   /**
    * Returns the time difference in milliseconds, etc. difference from time to the input time.
    */
   public Duration getTimeDiff(long ts)
   {
      long t = Math.abs(ts - time);
      return new Duration(t);
   }

   /**
    * Parses the text to produce a DateTime, using the date style and locale of this object.
    */
   public DateTime parse(String text) throws ParseException
   {
      Date date = DateFormat.getDateInstance(dateStyle, locale).parse(text);
      if(date == null)
      {
         return null;
      }
      return new DateTime(date);
   }

   /**
    * Compares another date to this date and returns true if the other date
    * has the same millisecond value as this date.
    */
   public boolean equals(Object ts)
   {
      // Also false for null.
      if(!(ts instanceof DateTime))
      {
         return false;
      }
      return (compareTo((DateTime)ts)==0);
   }

   public int compareTo(DateTime ts)
   {
      long t = getTime();
      long ots = ts.getTime();
      // Compares instead of subtracting, because a long difference would not fit the int result.
      return (t<ots) ? -1 : ((t==ots) ? 0 : 1);
   }

   public int compareTo(Object ts)
   {
      // Throws ClassCastException for an argument that is not a DateTime.
      return compareTo((DateTime)ts);
   }

   /**
    * Set the time to 0:0:0.0
    */
   public void setMidNight()
   {
      setHours(0);
      setMinutes(0);
      setSeconds(0);
      setMilliSeconds(0);
   }

   /**
    * Set the time to 24 hours ago
    */
   public void set24HoursAgo()
   {
      // Steps back one calendar day and keeps the time of day. Across a daylight-saving change
      // this is not exactly ONE_DAY ms.
      add(DAY_OF_MONTH, -1);
   }

   /**
    * Set the time to 7 days ago
    */
   public void set7DaysAgo()
   {
      add(DAY_OF_MONTH, -7);
   }

   /**
    * Returns a hash code derived from the millisecond value
    */
   public int hashCode()
   {
      // For example, ms = 0x100000003 gives 3 ^ 1 = 2. Equal times always hash equal, which
      // matches equals.
      long ms = getTime();
      // Generate a 32-bit hash code from the 64bit millisecond value.
      return (int)ms ^ (int)(ms >> 32);
   }

   public static void main(String args[])
   {
      // Exercises the setters. All results are discarded.
      DateTime t = new DateTime();
      t.setHours(0);
      t.setMinutes(0);
      t.setSeconds(0);
      t.setMilliSeconds(0);
      DateTime t1 = new DateTime();
      t1.setTime(101, 1, 5, 11, 29);

      t1.getTimeDiff(t);

      t1.setTime(982872396325L);
      t1.setTime(982785996325L);

   }
}
