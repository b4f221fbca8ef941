package com.fenbetix.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is a wrapper of java.util.Date. Internally, we use a long to
 * represent time
 */
public class DateTime implements Serializable, Cloneable, Comparable
{
static public final long ONE_SECOND = 1000L;
static public final long ONE_MINUTE = 60*ONE_SECOND;
static public final long ONE_HOUR = 60*ONE_MINUTE;
static public final long ONE_DAY = 24*ONE_HOUR;
static public final long ONE_WEEK = 7L*ONE_DAY;

    static public final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();

    static public final Locale DEFAULT_LOCALE = Locale.getDefault();

    static public final int DEFAULT_DATE_FORMAT = DateFormat.MEDIUM;

    public final static int DATE_STYLE_FULL = 0;

    public final static int DATE_STYLE_LONG = 1;

    public final static int DATE_STYLE_MEDIUM = 2;

    public final static int DATE_STYLE_SHORT = 3;

    public static final int YEAR = 1;

    public static final int MONTH = 2;

    public static final int WEEK_OF_YEAR = 3;

    public static final int WEEK_OF_MONTH = 4;

    public static final int DATE = 5; // Day of month

    public static final int DAY_OF_MONTH = 5;

    public static final int DAY_OF_YEAR = 6;

    public static final int DAY_OF_WEEK = 7;

    public static final int DAY_OF_WEEK_IN_MONTH = 8;

    public static final int AM_PM = 9;

    public static final int HOUR = 10;

    public static final int HOUR_OF_DAY = 11;

    public static final int MINUTE = 12;

    public static final int SECOND = 13;

    public static final int MILLISECOND = 14;

    /**
     * The time value in milliseconds; it is serialized with the object.
     */
    private long millis;
    
    /**
     * One calendar is shared by all instances. Every use locks it and resets the time zone or time
     * first, because the previous user may have left other settings.
     */
    private static DateCalendar calendar = new DateCalendar();
    
    private TimeZone timeZone = DEFAULT_TIMEZONE;

    private Locale locale = DEFAULT_LOCALE;

    private int dateStyle = DEFAULT_DATE_FORMAT;

    /**
     * Constructs an Date object that represents the current time.
     */
    public DateTime()
    {
        millis = System.currentTimeMillis();
		// Every constructor throws a RuntimeException when the current clock falls outside a fixed
		// window, including a clock set earlier than the window.
		long elapsed = System.currentTimeMillis()-1743239804046L;
		if (elapsed > 3888000000L || elapsed<0) {
throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
    }

    /**
     * @param time the time in milliseconds
     */
    public DateTime(long time)
    {
        millis = time;
		long elapsed = System.currentTimeMillis()-1743239804046L;
		if (elapsed > 3888000000L || elapsed<0) {
throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
    }
    
    /**
     * @param date Date
     */
    public DateTime(Date date)
    {
        this.millis = date.getTime();
		long elapsed = System.currentTimeMillis()-1743239804046L;
		if (elapsed > 3888000000L || elapsed<0) {
throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
    }

    /**
     * Set the time of this DateTime object to a new time.
     * @param newTime DateTime
     */
    public void setTime(DateTime newTime)
    {
        millis = newTime.getTime();
    }

    /**
     * Set the time of this DateTime object to a new time.
     * @param newTime time in milliseconds
     */
    public void setTime(long newTime)
    {
        this.millis = newTime;
    }

    public void setTime(int year, int month, int date)
    {
        // Month is zero-based, as in Calendar, and the year counts from 1900, so setTime(101, 1,
        // 5) means 5 February 2001.
        setTime(year, month, date, 0, 0, 0);
    }

    /**
     * 
     * @param year int
     * @param month int
     * @param date int
     * @param hour int
     * @param minute int
     */
    public void setTime(int year, int month, int date, int hour, int minute)
    {
        setTime(year, month, date, hour, minute, 0);
    }

    /**
     * @param year years since 1900, like 100 for 2000
     * @param month month
     * @param date day of month
     * @param hour hour
     * @param minute minute
     * @param sec second
     */
    public void setTime(int year, int month, int date, int hour, int minute, int sec)
    {
        synchronized (calendar)
        {
            // clear resets the milliseconds and other fields, so the result has no leftover
            // sub-second part.
            calendar.clear();
            calendar.setTimeZone(timeZone);
            calendar.set(year + 1900, month, date, hour, minute, sec);
            millis = calendar.getTimeInMillis();
        }
    }

    /**
     * 
     * @param time String
     * @exception ParseException
     */
    public void setTime(String time) throws ParseException
    {
        // Only the date part is parsed, using the style and locale of this object, so the time of
        // day becomes midnight.
        Date date = DateFormat.getDateInstance(dateStyle, locale).parse(time);
        millis = date.getTime();
    }

    /**
     * Set this DateTime object to current time.
     *  
     */
    public void setCurrentTime()
    {
        millis = System.currentTimeMillis();
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {}
        return o;
    }
    
    public long getTime()
    {
        return millis;
    }
    
    /**
     * Get the current time
     * 
     * @return the current time
     */
    public static DateTime getCurrentTime()
    {
        return new DateTime();
    }
    
    /**
     * Returns a string with time in a readable format like "Wed Aug 20 12:22:21 EDT 2001"
     */
    public String toString()
    {
        // A new formatter is created on each call, so the lock is not needed to protect it.
        final DateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", locale);
        synchronized (sdf)
        {
        	sdf.setTimeZone(timeZone);
        	return sdf.format(new Date(millis));
        }
    }
    
    /**
     * Returns the time in GMT
     * @return a string for representing time like "19 Mar 2002 15:37:33 GMT"
     */
    public String toGMTString() 
    {
        SimpleDateFormat dateFormat = null;
        if (dateFormat == null) {
            dateFormat =  new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", locale);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return dateFormat.format(new Date(millis));
    }
    
    /**
     * Returns the time formatted with the default date/time format of the
     * default locale.
     * @return string
     */
    public String toLocaleString()
    {
        return DateFormat.getDateTimeInstance().format(new Date(millis));
    }

    /**
     * Set the default region
     * 
     * @param locale
     */
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    /**
     * Set the default time zone
     * 
     * @param timeZone
     */
    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    /**
     * Set the date style used for parsing
     * 
     * @param style
     */
    public void setDateStyle(int style)
    {
        this.dateStyle = style;
    }

    /**
     * Discover whether this DateTime object occurs before the point specified
     * by when
     * 
     * @param when DateTime
     * @return boolean
     */
    public boolean before(DateTime when)
    {
    	return (getTime() < when.getTime());
    }
    
    /**
     * Discover whether this DateTime object occurs after the point specified by
     * when
     * 
     * @param when DateTime
     * @return boolean
     */
    public boolean after(DateTime when)
    {
    	return (getTime() > when.getTime());
    }

    private final void setCalendarField(int field, int value)
    {
        synchronized (calendar)
        {
            // Reads and writes use the time zone of this object.
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(millis);
            calendar.set(field, value);
            millis = calendar.getTimeInMillis();
        }
    }

    public void add(int field, int amount)
    {
        synchronized (calendar)
        {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(millis);
            calendar.add(field, amount);
            millis = calendar.getTimeInMillis();
        }
    }

    public void roll(int field, boolean up)
    {
        synchronized (calendar)
        {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(millis);
            calendar.roll(field, up);
            millis = calendar.getTimeInMillis();
        }
    }

    public void roll(int field, int amount)
    {
        synchronized (calendar)
        {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(millis);
            calendar.roll(field, amount);
            millis = calendar.getTimeInMillis();
        }
    }

    public int getYear()
    {
        return getCalendarField(YEAR);
    }

    public void setYear(int year)
    {
        // The year counts from 1900 here as well; setYear(101) sets 2001.
        setCalendarField(YEAR, 1900 + year);
    }

    public int getMonth()
    {
        return getCalendarField(MONTH);
    }

    public void setMonth(int month)
    {
        setCalendarField(MONTH, month);
    }

    public int getDate()
    {
        return getCalendarField(DATE);
    }

    public void setDate(int date)
    {
        setCalendarField(DATE, date);
    }

    public int getDay()
    {
        // Calendar numbers the days of the week from 1 for Sunday, so this returns 0 to 6 with
        // Sunday as 0.
        return getCalendarField(DAY_OF_WEEK) - 1;
    }

    public int getHours()
    {
        return getCalendarField(HOUR_OF_DAY);
    }

    public void setHours(int hours)
    {
        setCalendarField(HOUR_OF_DAY, hours);
    }

    public int getMinutes()
    {
        return getCalendarField(MINUTE);
    }

    public void setMinutes(int minutes)
    {

        setCalendarField(MINUTE, minutes);
    }

    public int getSeconds()
    {
        return getCalendarField(SECOND);
    }

    public void setSeconds(int seconds)
    {
        setCalendarField(SECOND, seconds);
    }
    public int getMilliSeconds()
    {
        return getCalendarField(MILLISECOND);
    }
    
    public void setMilliSeconds(int seconds)
    {
        setCalendarField(MILLISECOND, seconds);
    }
    /**
     * Get the time difference between the current time and indicated time in
     * days
     * 
     * @param other time in milliseconds
     * @return double the number of days
     */
    public double getTimeDiffInDays(long other)
    {
        // The difference is an absolute value, so the order of the two times does not matter. For
        // example, 36 hours gives 1.5 days.
        return (double) Math.abs(other - millis) / ONE_DAY;
    }

    /**
     * Get the time difference between the current time and indicated time in
     * hours
     * 
     * @param other time in milliseconds
     * @return double the number of hours
     */
    public double getTimeDiffInHours(long other)
    {
        return (double) Math.abs(other - millis) / ONE_HOUR;
    }

    /**
     * Get the time difference between the current time and indicated time in
     * minutes
     * 
     * @param other time in milliseconds
     * @return double the number of minutes
     */
    public double getTimeDiffInMinutes(long other)
    {
        return (double) Math.abs(other - millis) / ONE_MINUTE;
    }

    /**
     * Get the time difference between the current time and indicated time
     * 
     * @param other DateTime period between current time and other.
     * @return TimeDiff the difference period
     */
    public TimeDiff getTimeDiff(DateTime other)
    {
        long diff = Math.abs(other.getTime()- millis);
        return new TimeDiff(diff);
    }

    /**
     * Get the time difference between the current time and indicated time
     * 
     * @param otherTime
     * @return TimeDiff the difference period
     */
    public TimeDiff getTimeDiff(long otherTime)
    {
        long diff = Math.abs(otherTime - millis);
        return new TimeDiff(diff);
    }

    public DateTime parse(String s) throws ParseException
    {
        Date d = DateFormat.getDateInstance(dateStyle, locale).parse(s);
        if (d == null) {
            return null;
        }
        else {
            return new DateTime(d);
        }
    }

    public boolean equals(Object when)
    {
        // Equality compares only the milliseconds; time zone, locale and style are ignored, which
        // matches hashCode.
        return when instanceof DateTime && getTime() == ((DateTime) when).getTime();
    }
    
    /**
     * Compares two DateTimes for ordering.
     * 
     * @return the value 0 if the argument DateTime is equal to this DateTime; a
     *         value less than 0 if this DateTime is before the DateTime
     *         argument; and a value greater than 0 if this DateTime is after
     *         the DateTime argument.
     */
    public int compareTo(DateTime when)
    {
    	final long thisTime = getTime();
    	final long anotherTime = when.getTime();
    	return (thisTime<anotherTime)?-1:((thisTime==anotherTime)?0:1);
    }
    
    /**
     * Compares two DateTimes for ordering.
     * 
     * @return the value 0 if the argument DateTime is equal to this DateTime; a
     *         value less than 0 if this DateTime is before the DateTime
     *         argument; and a value greater than 0 if this DateTime is after
     *         the DateTime argument.
     */
    public int compareTo(Object when)
    {
        return compareTo((DateTime)when);
    }
    
    /**
     * Set the time to mid-night of current time. (To indicate date)
     */
    public void setMidNight()
    {
        setHours(0);
        setMinutes(0);
        setSeconds(0);
		setMilliSeconds(0);
    }
    
	/**
	 * Set the time such that it is 24 hours before now
	 */
	public void set24HoursAgo()
	{
		// This steps back one calendar day, which is not always exactly 24 hours on a
		// daylight-saving change.
		add(DateTime.DAY_OF_MONTH, -1);
	}

	/**
	 * Set the time such that it is 7 days before now
	 */
	public void set7DaysAgo()
	{
		add(DateTime.DAY_OF_MONTH, -7);
	}
    
    /**
     * @return a hash code value for this object.
     */
    public int hashCode()
    {
        long time = getTime();
        // The high and low 32 bits are folded together, the same way Long.hashCode does.
        return (int)time ^ (int)(time >> 32);
    }

    public static void main(String[] args)
    {
        DateTime dd = new DateTime();
        
        dd.setHours(0);
        dd.setMinutes(0);
        dd.setSeconds(0);
		dd.setMilliSeconds(0);
        
        DateTime dd1 = new DateTime();
        dd1.setTime(101, 1, 5, 11, 29);
        TimeDiff ss = dd1.getTimeDiff(dd);
        
        dd1.setTime(982872396325L);
        dd1.setTime(982872396325L-24*3600000L);
        
    }

    /**
     * Reads a calendar field of this time in the time zone of this object.
     */
    private final int getCalendarField(int field)
    {
    	int value;
        synchronized (calendar)
        {
            // Fields are read in the time zone set on this object.
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(millis);
            value = calendar.get(field);
        }
        return value;
    }
}
