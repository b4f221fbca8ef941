/*
 * Holds one instant in milliseconds, together with the time zone, locale and date style used to
 * read, change, format and parse it. Every field read, set, add and roll goes through the single
 * static _staticCal. Under its lock the object's zone and instant are loaded, the field is worked
 * on, and the result is written back into _time. Equality, ordering and hashing use only the
 * instant. Each constructor runs the licensed-period check and may end the process, so
 * getCurrentTime and parse can end it too.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * utility class for date.
 *
 */
public class mb implements Serializable, Cloneable, Comparable
{
    /**
     * Millisecond spans used as divisors by the getTimeDiffIn methods; ONE_DAY is 24 * 60 * 60 *
     * 1000 = 86,400,000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_WEEK = 7 * ONE_DAY;

    /**
     * Read once at class load, so later changes to the JVM defaults do not reach new instances.
     */
    public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
    public static final Locale DEFAULT_LOCALE = Locale.getDefault();
    public static final int DEFAULT_DATE_FORMAT = DateFormat.MEDIUM;

    /**
     * These style values equal DateFormat.FULL, LONG, MEDIUM and SHORT, so any of them can be
     * given to setDateStyle.
     */
    public static final int DATE_STYLE_FULL = 0;
    public static final int DATE_STYLE_LONG = 1;
    public static final int DATE_STYLE_MEDIUM = 2;
    public static final int DATE_STYLE_SHORT = 3;

    /**
     * Field numbers match those of java.util.Calendar and are passed unchanged to _staticCal by
     * getField, setField, add and roll.
     */
    public static final int YEAR = 1;
    public static final int MONTH = 2;
    public static final int WEEK_OF_YEAR = 3;
    public static final int WEEK_OF_MONTH = 4;
    public static final int DATE = 5;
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
     * The instant in milliseconds since 1970 GMT.
     */
    private long _time;
    /**
     * Shared by every instance; each use locks it and loads this object's zone and instant first,
     * since another instance may have left different ones.
     */
    private static uf _staticCal = new uf();
    private TimeZone _timeZone;
    private Locale _locale;
    private int _dateStyle;

    public mb() {
        _timeZone = DEFAULT_TIMEZONE;
        _locale = DEFAULT_LOCALE;
        _dateStyle = DEFAULT_DATE_FORMAT;
        _time = System.currentTimeMillis();

        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * The constructor for <B>mb</B> object.
     *
     * @param aMillis The milli seconds since Jan 1, 1970 GMT
     */
    public mb(long aMillis) {
        _timeZone = DEFAULT_TIMEZONE;
        _locale = DEFAULT_LOCALE;
        _dateStyle = DEFAULT_DATE_FORMAT;
        _time = aMillis;

        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public mb(Date aDate) {
        _timeZone = DEFAULT_TIMEZONE;
        _locale = DEFAULT_LOCALE;
        _dateStyle = DEFAULT_DATE_FORMAT;
        _time = aDate.getTime();

        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Copies only the instant; the zone, locale and style of this object stay as they are.
     */
    public void setTime(mb aDate)
    {
        _time = aDate.getTime();
    }

    /**
     * Set the time
     * @param aMillis The milli seconds since Jan 1, 1970 GMT
     */
    public void setTime(long aMillis)
    {
        _time = aMillis;
    }

    /**
     * Same as the six-argument form with time of day 00:00:00 in this object's zone.
     */
    public void setTime(int aYear, int aMonth, int aDate)
    {
        setTime(aYear, aMonth, aDate, 0, 0, 0);
    }

    public void setTime(int aYear, int aMonth, int aDate, int aHour, int aMinute)
    {
        setTime(aYear, aMonth, aDate, aHour, aMinute, 0);
    }

    public void setTime(int aYear, int aMonth, int aDate, int aHour, int aMinute, int aSecond)
    {
        synchronized (_staticCal)
        {
            // clear() drops fields left by earlier users, so the milliseconds come out as zero.
            _staticCal.clear();
            _staticCal.setTimeZone(_timeZone);
            // aYear counts from 1900: the test call setTime(101, 1, 5, 11, 29) sets year 2001.
            _staticCal.set(1900 + aYear, aMonth, aDate, aHour, aMinute, aSecond);
            _time = _staticCal.getTimeInMillis();
        }
    }

    public void setTime(String aDateString) throws ParseException
    {
        // A date-only format, so the parsed instant carries no time of day from the text;
        // unparseable text throws ParseException and leaves _time unchanged.
        DateFormat format = DateFormat.getDateInstance(_dateStyle, _locale);
        _time = format.parse(aDateString).getTime();
    }

    public void setCurrentTime()
    {
        _time = System.currentTimeMillis();
    }

    public Object clone()
    {
        mb result = null;
        // Shallow copy: the zone and locale objects are shared with the original. The catch cannot
        // be reached because mb implements Cloneable.
        try { result = (mb)super.clone(); }
        catch (CloneNotSupportedException e) { }
        return result;
    }

    /**
     * @return the Date in millis
     */
    public long getTime()
    {
        return _time;
    }

    public static mb getCurrentTime()
    {
        return new mb();
    }

    public String toString()
    {
        // A new formatter is built per call, so the lock below is on a local object; the zone
        // applied is _timeZone and the text language follows _locale.
        DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", _locale);
        synchronized (formatter)
        {
            formatter.setTimeZone(_timeZone);
            return formatter.format(new Date(_time));
        }
    }

    /**
     * Returns a date string in the format: "d MMM yyyy HH:mm:ss 'GMT'"
     * @return a GMT date string
     */
    public String toGMTString()
    {
        DateFormat formatter = null;
        if (formatter == null)
        {
            // Built on every call and always in GMT, whatever _timeZone holds; with an English
            // locale the instant 0 prints as 1 Jan 1970 00:00:00 GMT.
            formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", _locale);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return formatter.format(new Date(_time));
    }

    public String toLocaleString()
    {
        // Uses the JVM default zone, locale and style, not this object's settings.
        return DateFormat.getDateTimeInstance().format(new Date(_time));
    }

    public void setLocale(Locale aLocale)
    {
        _locale = aLocale;
    }

    /**
     * Changes only how the same instant is read: after a switch of zone, getHours may return a
     * different hour while getTime stays the same.
     */
    public void setTimeZone(TimeZone aZone)
    {
        _timeZone = aZone;
    }

    public void setDateStyle(int aFormat)
    {
        // Invalid styles are not rejected here; DateFormat.getDateInstance throws
        // IllegalArgumentException for them at the next parse.
        _dateStyle = aFormat;
    }

    public boolean before(mb another)
    {
        // Strict comparison: for equal instants both before and after return false.
        return (this.getTime() < another.getTime());
    }
    public boolean after(mb another)
    {
        return (this.getTime() > another.getTime());
    }

    /**
     * Works in this object's zone, which is set on the shared calendar before each use.
     */
    private final void setField(int aField, int aValue)
    {
        synchronized (_staticCal)
        {
            _staticCal.setTimeZone(_timeZone);
            _staticCal.setTimeInMillis(_time);
            // With zone and instant loaded first, only the named field changes and the others keep
            // this object's current values.
            _staticCal.set(aField, aValue);
            _time = _staticCal.getTimeInMillis();
        }
    }

    /**
     * aField takes the field constants above, for example add(DATE, -7) in set7DaysAgo.
     */
    public void add(int aField, int aAmount)
    {
        synchronized (_staticCal)
        {
            _staticCal.setTimeZone(_timeZone);
            _staticCal.setTimeInMillis(_time);
            _staticCal.add(aField, aAmount);
            _time = _staticCal.getTimeInMillis();
        }
    }

    public void roll(int aField, boolean aUp) 
    {
        synchronized (_staticCal)
        {
            _staticCal.setTimeZone(_timeZone);
            _staticCal.setTimeInMillis(_time);
            _staticCal.roll(aField, aUp);
            _time = _staticCal.getTimeInMillis();
        }
    }
    
    public void roll(int aField, int aAmount) 
    {
        synchronized (_staticCal)
        {
            _staticCal.setTimeZone(_timeZone);
            _staticCal.setTimeInMillis(_time);
            _staticCal.roll(aField, aAmount);
            _time = _staticCal.getTimeInMillis();
        }
    }

    public int getYear()
    {
        // Returns the year as read, while setYear adds 1900: setYear(101) followed by getYear()
        // gives 2001.
        return getField(YEAR);
    }

    public void setYear(int aYear)
    {
        setField(YEAR, aYear + 1900);
    }

    public int getMonth()
    {
        return getField(MONTH);
    }

    public void setMonth(int aMonth)
    {
        setField(MONTH, aMonth);
    }

    public int getDate()
    {
        return getField(DATE);
    }

    public void setDate(int aDate)
    {
        setField(DATE, aDate);
    }

    public int getDay()
    {
        return getField(DAY_OF_WEEK) - 1;
    }

    public int getHours()
    {
        return getField(HOUR_OF_DAY);
    }

    public void setHours(int aHour)
    {
        setField(HOUR_OF_DAY, aHour);
    }

    public int getMinutes()
    {
        return getField(MINUTE);
    }

    public void setMinutes(int aMinute)
    {
        setField(MINUTE, aMinute);
    }

    public int getSeconds()
    {
        return getField(SECOND);
    }

    public void setSeconds(int aSecond)
    {
        setField(SECOND, aSecond);

    }

    public int getMilliSeconds()
    {
        return getField(MILLISECOND);
    }

    public void setMilliSeconds(int aMilliSecond)
    {
        setField(MILLISECOND, aMilliSecond);
    }

    public double getTimeDiffInDays(long aMillis)
    {
        // Absolute difference, so the direction is lost; instants 36 hours apart give 129,600,000
        // / 86,400,000 = 1.5 days.
        return Math.abs(aMillis - _time) / (double)ONE_DAY;
    }

    public double getTimeDiffInHours(long aMillis)
    {
        return Math.abs(aMillis - _time) / (double)ONE_HOUR;
    }

    public double getTimeDiffInMinutes(long aMillis)
    {
        return Math.abs(aMillis - _time) / (double)ONE_MINUTE;
    }

    public se getTimeDiff(mb anotherModel)
    {
        // The argument order does not matter, since the absolute millisecond difference is passed.
        return new se(Math.abs(anotherModel.getTime() - _time));
    }

    public se getTimeDiff(long aMillisTill1970)
    {
        return new se(Math.abs(aMillisTill1970 - _time));
    }

    public mb parse(String value) throws ParseException
    {
        // Leaves this object unchanged; the returned mb takes the default zone, locale and style,
        // not this one's.
        DateFormat formatter = DateFormat.getDateInstance(_dateStyle, _locale);
        Date d = formatter.parse(value);
        if (d == null) return null;
        return new mb(d);
    }

    /**
     * @param aAnotherObject object to compare to
     * @return true if another date has exact the same time
     */
    public boolean equals(Object aAnotherObject)
    {
        // Compares only the instant, matching compareTo and hashCode; zone, locale and style are
        // ignored.
        return (aAnotherObject instanceof mb && getTime() == ((mb)aAnotherObject).getTime());
    }

    /**
     * Compare just the time
     * @param aAnotherModel mb to compare to
     * @return 0 if equals
     */
    public int compareTo(mb aAnotherModel)
    {
        long thisTime = getTime();
        long thatTime = aAnotherModel.getTime();
        // Compares with ternaries instead of casting thisTime - thatTime to int, whose overflow
        // could flip the sign for far-apart instants.
        return (thisTime<thatTime ? -1 : (thisTime==thatTime ? 0 : 1));
    }

    public int compareTo(Object another)
    {
        // Throws ClassCastException for an argument that is not an mb, and NullPointerException
        // for null.
        return compareTo((mb)another);
    }

    /**
     * Clears fields from the hour down in this object's zone.
     */
    public void setMidNight()
    {
        // Each setter locks _staticCal on its own, and HOUR_OF_DAY is used so the result is
        // 00:00:00.000 in this object's zone.
        this.setHours(0);
        this.setMinutes(0);
        this.setSeconds(0);
        this.setMilliSeconds(0);
    }

    public void set24HoursAgo()
    {
        // Steps the DATE field back through add rather than subtracting ONE_DAY from _time.
        this.add(DATE, -1);
    }

    public void set7DaysAgo()
    {
        this.add(DATE, -7);
    }

    public int hashCode()
    {
        long time = getTime();
        // XOR of the low and high 32 bits; gives the same value as Long.hashCode(time).
        return (int)time ^ (int)(time >> 32);
    }

    /**
     * test method
     */
    public static void main(String[] args)
    {
        // Results are discarded and nothing is printed; each new mb here also runs the period
        // check.
        mb model = new mb();
        model.setHours(0);
        model.setMinutes(0);
        model.setSeconds(0);
        model.setMilliSeconds(0);

        mb model2 = new mb();
        model2.setTime(101, 1, 5, 11, 29);
        model2.getTimeDiff(model);

        model2.setTime(982872396325L);
        model2.setTime(982785996325L);
    }

    private final int getField(int aWhichField)
    {
        synchronized(_staticCal)
        {
            // The zone is set to _timeZone before each read, so getters use this object's zone.
            _staticCal.setTimeZone(_timeZone);
            _staticCal.setTimeInMillis(_time);
            // Returning inside the block reads the field before the lock is released, so no other
            // caller can reload the calendar in between.
            return _staticCal.get(aWhichField);
        }
    }

}
