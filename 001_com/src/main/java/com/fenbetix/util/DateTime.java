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
 * This class is a wrapper of the standard <code>java.util.Calendar</code>
 * and <code>java.util.Date</code> classes. It offers readable methods for
 * date/time manipulations. It's basically an encapsulation of the following
 * classes:
 * <ul>
 *    <li><code>java.util.Date</code></li>
 *    <li><code>java.util.Calendar</code></li>
 *    <li><code>java.util.TimeZone</code></li>
 *    <li><code>java.util.Locale</code></li>
 *    <li><code>java.text.DateFormat</code></li>
 *    <li><code>java.text.SimpleDateFormat</code></li>
 * </ul>
 *
 * It offers:
 * <ul>
 *    <li>customizable date format, time zone and locale.</li>
 *    <li>easy retrieval methods with no need to use "magic" numbers</li>
 *    <li>overloaded setTime() methods accept flexible time/date representations</li>
 *    <li>comparison methods such as before() and after().</li>
 * </ul>
 */
public class DateTime implements Serializable, Cloneable, Comparable
{
	
	/**
	 * Durations in milliseconds, for example ONE_DAY = 86,400,000 and ONE_WEEK = 604,800,000.
	 */
	public static final long ONE_SECOND = 1000;
	public static final long ONE_MINUTE = 60 * ONE_SECOND;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_WEEK = 7 * ONE_DAY;

	public static final int DEFAULT_DATE_FORMAT = DateFormat.MEDIUM;

	public static final int YEAR = Calendar.YEAR;
	public static final int MONTH = Calendar.MONTH;
	public static final int WEEK_OF_YEAR = Calendar.WEEK_OF_YEAR;
	public static final int WEEK_OF_MONTH = Calendar.WEEK_OF_MONTH;
	public static final int DATE = Calendar.DATE;
	public static final int DAY_OF_MONTH = Calendar.DAY_OF_MONTH;
	public static final int DAY_OF_YEAR = Calendar.DAY_OF_YEAR;
	public static final int DAY_OF_WEEK = Calendar.DAY_OF_WEEK;
	public static final int DAY_OF_WEEK_IN_MONTH = Calendar.DAY_OF_WEEK_IN_MONTH;
	public static final int AM_PM = Calendar.AM_PM;
	public static final int HOUR = Calendar.HOUR;
	public static final int HOUR_OF_DAY = Calendar.HOUR_OF_DAY;
	public static final int MINUTE = Calendar.MINUTE;
	public static final int SECOND = Calendar.SECOND;
	public static final int MILLISECOND = Calendar.MILLISECOND;

	//Data fields
	private long _time;

	/** The timezone of this DateTime object. */
	private TimeZone _timeZone;

	/** The locale of this DateTime object. */
	private Locale _locale;

	/** The date style of this DateTime object. */
	private int _dateStyle;

	/** The default time zone. */
	public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();

	/** The default locale. */
	public static final Locale DEFAULT_LOCALE = Locale.getDefault();

	/**** static constants related to date formats***/
	public static final int DATE_STYLE_FULL = DateFormat.FULL;
	public static final int DATE_STYLE_LONG = DateFormat.LONG;
	public static final int DATE_STYLE_MEDIUM = DateFormat.MEDIUM;
	public static final int DATE_STYLE_SHORT = DateFormat.SHORT;

	/**
	 * One calendar is shared by every instance, so each use must hold its lock from setting state
	 * through reading the result. Otherwise one thread's values can leak into another's.
	 */
	private static MibCalendar _staticCal = new MibCalendar();

	/**
	 * Constructor to initialize to the current time.
	 */
	public DateTime()
	{

		//set the default values.
		_timeZone = DEFAULT_TIMEZONE;
		_locale = DEFAULT_LOCALE;
		_dateStyle = DEFAULT_DATE_FORMAT;

		//set time to system current time
		_time = System.currentTimeMillis();

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// 3,888,000,000 ms is 45 days after the fixed instant. A negative value means the clock
		// reads earlier than that instant. Either case shows a dialog and ends the whole JVM, so
		// getCurrentTime() and parse() can also terminate the process.
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Constructor with a long value passed directly; the value is the number
	 * of milliseconds since January 1, 1970, 00:00:00 GMT.
	 */
	public DateTime(long millis) {
		_timeZone = DEFAULT_TIMEZONE;
		_locale = DEFAULT_LOCALE;
		_dateStyle = DEFAULT_DATE_FORMAT;

		_time = millis;

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// Same evaluation-period check as the no-argument constructor. It runs whatever millis is
		// passed in.
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Constructor with a date passed directly.
	 * @param date a <code>java.util.Date</code> object.
	 */
	public DateTime(Date date) {
		_timeZone = DEFAULT_TIMEZONE;
		_locale = DEFAULT_LOCALE;
		_dateStyle = DEFAULT_DATE_FORMAT;

		// A null date throws NullPointerException before the evaluation-period check runs.
		_time = date.getTime();

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Reset time with a specified DateTime object.
	 * @param dateTime
	 */
	public void setTime(DateTime dateTime) {
		_time = dateTime.getTime();
	}

	/**
	 * Reset time by milliseconds.
	 * @param time the number of milliseconds since January 1, 1970, 00:00:00 GMT
	 */
	public void setTime(long time) {
		_time = time;
	}

	/**
	 * Reset time.
	 */
	public void setTime(final int year, final int month, final int date) {
		setTime(year, month, date, 0, 0, 0);
	}

	/**
	 * Reset time.
	 */
	public void setTime(final int year, final int month, final int date, final int hour, final int minute) {
		setTime(year, month, date, hour, minute, 0);
	}

	/**
	 * Reset time.
	 */
	public void setTime(final int year, final int month, final int date, final int hour, final int minute, final int second) {
		// clear() comes first so no field from an earlier use carries over. The milliseconds
		// therefore always end up 0.
		synchronized (_staticCal) {
			_staticCal.clear();
			_staticCal.setTimeZone(_timeZone);
			// The year is an offset from 1900 and the month is zero-based. For example,
			// setTime(101, 1, 5) gives 5 February 2001 at 00:00:00 in this instance's time zone.
			_staticCal.set(1900 + year, month, date, hour, minute, second);
			setTime(_staticCal.getTimeInMillis());
		}
	}

	/**
	 * Set time to a time represent by a String in the current date format.
	 */
	public void setTime(String timeStr) throws ParseException {
		// Parses with a date-only format in this instance's style and locale. It throws
		// ParseException when the text does not match that style.
		Date d = DateFormat.getDateInstance(_dateStyle, _locale).parse(timeStr);
		_time = d.getTime();
	}

	/**
	 * Calibrate the time using system's current time.
	 */
	public void setCurrentTime() {
		_time = System.currentTimeMillis();
	}

	/**
	 * Override of
	 * Object.clone().
	 */
	public Object clone() {
		DateTime copy = null;
		try {
			// Shallow copy, so the time zone and locale objects are shared with the original.
			copy = (DateTime) super.clone();
		} catch (CloneNotSupportedException ex) {
			// should never reach here
		}
		return copy;
	}

	/**
	 * Gets the time in millisecond of this object.
	 * @return time in millisecond since January 1, 1970, 00:00:00 GMT.
	 */
	public long getTime() {
		return _time;
	}

	/**
	 * Gets a date/time object that indicates the current time and time.
	 * @return a date/time object.
	 */
	public static DateTime getCurrentTime() {
		return new DateTime();
	}

	/**
	 * Returns a string representation of this date in the format of:
	 * <code>  EEE MMM dd HH:mm:ss [timezion] yyyy</code><br>
	 * Examples:<br>
	 * <code>Fri Mar 15 17:32:09 PST 2000</code><br>
	 * <code>Fri Mar 15 17:32:09 GTM 2000</code><br>
	 *
	 */
	public String toString() {
		// A new formatter is built on each call, using this instance's locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", _locale);
		synchronized (sdf) {
			sdf.setTimeZone(_timeZone);
			return sdf.format(new Date(_time));
		}
	}

	/**
	 * Returns a string representation of this date in the GMT format:<br>
	 * <code>d MMM yyyy HH:mm:ss GMT</code><br>
	 * Example:<br>
	 * <code>10 Jun 2000 01:48:36 GMT</code><br>
	 *
	 */
	public String toGMTString() {
		SimpleDateFormat sdf = null;
		if (sdf == null) {
			// Always rendered in GMT whatever this instance's time zone. The locale still picks
			// the month names.
			sdf = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", _locale);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		return sdf.format(new Date(_time));
	}

	/**
	 * Returns a string representation of the date in the default system format.
	 * @return a time representation for the date in the system's default date format
	 */
	public String toLocaleString() {
		// Uses the JVM default locale and time zone, not this instance's.
		return (DateFormat.getDateTimeInstance()).format(new Date(_time));
	}

	/**
	 * Toggle the locale of this DateTime instance.
	 */
	public void setLocale(Locale l) {
		_locale = l;
	}

	/**
	 * Specify a new time zone.
	 */
	public void setTimeZone(TimeZone t) {
		_timeZone = t;
	}

	/**
	 * Specify a new date format.
	 */
	public void setDateStyle(int dateStyle) {
		_dateStyle = dateStyle;
	}

	/**
	 * Determines whether or not this date is before the supplied Date.
	 *
	 */
	public boolean before(DateTime when)
	{
		return getTime() < when.getTime();
	}

	/**
	 * Determines whether or not this date is after the supplied Date.
	 *
	 */
	public boolean after(DateTime when)
	{
		return getTime() > when.getTime();
	}

	/**
	 * The shared calendar's time zone is set to this instance's zone here, as in getField and
	 * setTime, so fields are interpreted in the same zone the getters use. add and roll follow the
	 * same rule.
	 */
	private final void setField(int f, int v) {
		synchronized (_staticCal) {
			//set first
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.set(f, v);

			//get the value
			_time = _staticCal.getTimeInMillis();
		}
	}

	/**
	 * Add some amout to a field of this clock time.
	 */
	public void add(int field, int amount) {
		synchronized (_staticCal) {
			//set first
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.add(field, amount);

			//get the value
			_time = _staticCal.getTimeInMillis();
		}
	}

	/**
	 * Roll one unit for a field of this clock time.
	 */
	public void roll(int field, boolean up) {
		synchronized (_staticCal) {
			//set first
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.roll(field, up);

			//get the value
			_time = _staticCal.getTimeInMillis();
		}
	}

	/**
	 * Roll amount for a field of this clock time.
	 */
	public void roll(int field, int amount) {
		synchronized (_staticCal) {
			//set first
			_staticCal.setTimeZone(_timeZone);
			_staticCal.setTimeInMillis(_time);
			_staticCal.roll(field, amount);

			//get the value
			_time = _staticCal.getTimeInMillis();
		}
	}

	/**
	 * Returns the year of this date.
	 * @return the year value.
	 */
	public int getYear() {
		return getField(YEAR);
	}

	/**
	 * Change the year.
	 * @param i the year minus 1900.
	 */
	public void setYear(int i) {
		// getYear returns the full year but setYear takes an offset. For example, getYear() of
		// 2001 corresponds to setYear(101).
		setField(YEAR, 1900 + i);
	}

	/**
	 * ZERO based month from 0 to 11
	 */
	public int getMonth() {
		return getField(MONTH);
	}

	/**
	 * Set a month.
	 */
	public void setMonth(int i) {
		setField(MONTH, i);
	}

	/**
	 * Get the day of month
	 */
	public int getDate() {
		return getField(DATE);
	}

	/**
	 * Set the day of a month.
	 */
	public void setDate(int i) {
		setField(DATE, i);
	}

	/**
	 * Get the day of a week.
	 */
	public int getDay() {
		// Calendar numbers Sunday as 1, so this returns 0 for Sunday through 6 for Saturday.
		return getField(DAY_OF_WEEK) - 1;
	}

	/**
	 * Returns the hour of this date.
	 * @return an integer between 0 and 23 for the hour
	 */
	public int getHours() {
		return getField(HOUR_OF_DAY);
	}

	/**
	 * Change the hour of this date.
	 * @param i the hour between 0 and 23
	 */
	public void setHours(int i) {
		setField(HOUR_OF_DAY, i);
	}

	/**
	 * Returns the number of minutes of this date.
	 * @return an integer between 0 and 59 denoting the minutes
	 */
	public int getMinutes() {
		return getField(MINUTE);
	}

	/**
	 * Change the minutes of this date.
	 * @param i the minutes between 0 and 59
	 */
	public void setMinutes(int i) {
		setField(MINUTE, i);
	}

	/**
	 * Returns the seconds component of this date.
	 * @return an integer between 0 and 59 denoting the number of seconds
	 */
	public int getSeconds() {
		return getField(SECOND);
	}

	/**
	 * Set the second.
	 */
	public void setSeconds(int i) {
		setField(SECOND, i);
	}

	/**
	 * Return current milli second fields
	 */
	public int getMilliSeconds() {
		return getField(MILLISECOND);
	}

	/**
	 * Set the milli second field.
	 */
	public void setMilliSeconds(int i) {
		setField(MILLISECOND, i);
	}

	/**
	 * Returns the time difference in days, given another time in milliseconds.
	 * @param t another time in milliseconds
	 * @return days
	 */
	public double getTimeDiffInDays(long t) {
		// Absolute and fractional. For example, times 36 hours apart give 1.5.
		double d = Math.abs(t - _time) / (60 * 60 * 24 * 1000.0);
		return d;
	}

	/**
	 * Returns the time difference in hours, given another time in milliseconds.
	 * @param t another time in milliseconds
	 * @return hours
	 */
	public double getTimeDiffInHours(long t) {
		double d = Math.abs(t - _time) / (60 * 60 * 1000.0);
		return d;
	}

	/**
	 * Returns the time difference in minutes, given another time in milliseconds.
	 * @param t another time in milliseconds
	 * @return minutes
	 */
	public double getTimeDiffInMinutes(long t) {
		double d = Math.abs(t - _time) / (60 * 1000.0);
		return d;
	}

	/**
	 * Returns the time difference in days, hours, minutes and seconds, given
	 * another timer.
	 * @param t another date
	 * @return the time span between the two dates
	 */
	public TimeSpan getTimeDiff(DateTime t) {
		long diff = t.getTime() - _time;
		// The sign is dropped, so the span is the same whichever time is earlier.
		diff = Math.abs(diff);

		return new TimeSpan(diff);
	}

	/**
	 * Return a <code>TimeSpan</code> object for a time difference in time.
	 *
	 * @param t the time in which the difference is evaluated
	 */
	public TimeSpan getTimeDiff(long t) {
		long diff = t - _time;
		diff = Math.abs(diff);

		return new TimeSpan(diff);
	}

	/**
	 * Parses parameter date into a DateTime object.
	 * @param dateStr date in String format. For example: "8/16/2000".
	 */
	public DateTime parse(String dateStr) throws ParseException {
		Date parsed = DateFormat.getDateInstance(_dateStyle, _locale).parse(dateStr);
		if (parsed == null)
			return null;

		// The result takes the default time zone, locale and style, not those of this instance.
		return new DateTime(parsed);
	}

	/**
	 * Returns <strong>true</strong> if the parameter is a DateTime with the same time.
	 * @param val object to compare against
	 * @return boolean value in respect to whether the two dates are the same regardless the setting of their time zone.
	 */
	public boolean equals(Object val) {
		// Only the millisecond value counts. Time zone, locale and style are ignored, matching
		// hashCode and compareTo.
		boolean eq = (val instanceof DateTime);
		if (eq) {
			long time = getTime();
			long compared = ((DateTime) val).getTime();

			return time == compared;
		}

		return false;
	}

	/**
	 * Compares this date with the given DateTime for ordering.
	 * @return -1 if this date is earlier, 0 if they are of the same time and 1
	 * if this date is later than the DateTime passed in.
     */
	public int compareTo(DateTime t) {
		long l = getTime();
		long m = t.getTime();
		return (l == m ? 0 : (l < m ? -1 : 1));
	}

	/**
	 * Compares this date with the given object, which must be a DateTime, for ordering.
	 * @return -1 if this date is earlier, 0 if they are of the same time and 1 if this date is later.
     */
	public int compareTo(Object t) {
		// Throws ClassCastException for an argument that is not a DateTime.
		return compareTo((DateTime) t);
	}

	/**
	 * Set the time to mid night at the current day.
	 */
	public void setMidNight() {
		// Each setter is a separate calendar pass in this instance's time zone.
		setHours(0);
		setMinutes(0);
		setSeconds(0);
		setMilliSeconds(0);

	}

	/**
	 * Set the time to 24 hours ago.
	 */
	public void set24HoursAgo() {
		add(DATE, -1);
	}

	/**
	 * Set time to 7 days ago.
	 */
	public void set7DaysAgo() {
		add(DATE, -7);
	}

    /**
     * Get the hash code for this date object.
     */
    public int hashCode() {
        long mil = getTime();
        // Folds the high and low 32 bits together, the same mixing Long.hashCode uses.
        return (int)mil ^ (int)(mil >> 32);
    }

	// ##############     private methods     ######################

	private final int getField(int f) {
		synchronized (_staticCal) {
			//set first
			_staticCal.setTimeZone(_timeZone); //always compute the time in this instance's time zone, as setTime does.
			_staticCal.setTimeInMillis(_time);

			//get the value
			return _staticCal.get(f);
		}
	}

	// ################       test cases      ####################

	public static void main(String[] args) {
		DateTime midNight = new DateTime();
		midNight.setHours(0);
		midNight.setMinutes(0);
		midNight.setSeconds(0);
		midNight.setMilliSeconds(0);

		DateTime time = new DateTime();
		// Year 101 with month 1 means 5 February 2001, 11:29.
		time.setTime(101, 1, 5, 11, 29);

		time.getTimeDiff(midNight);

		time.setTime(982872396325L);

		time.setTime(982785996325L);

	}

}
