/*
 * Represents a span of time held as milliseconds, with getters that split it into day, hour,
 * minute and second parts or whole totals, caching each result until setTimeSpan replaces the
 * span. Long.MAX_VALUE in a cache field marks it as not yet computed, and computeField and
 * computeTotal return any value already cached. Every constructor, and so add and minus as well,
 * first calls LicenseCheck.go, then shows an error dialog and ends the process with status 1 when
 * the clock is outside the fixed window.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class Duration
{
  private long timeSpan = 0L;

  /**
   * Cached parts of timeSpan; Long.MAX_VALUE means not computed yet, the state resetCache
   * restores.
   */
  private long days = Long.MAX_VALUE;
  private long hours = Long.MAX_VALUE;
  private long minutes = Long.MAX_VALUE;
  private long seconds = Long.MAX_VALUE;
  private long totalHours = Long.MAX_VALUE;
  private long totalMinutes = Long.MAX_VALUE;
  private long totalSeconds = Long.MAX_VALUE;

  public Duration(long timeSpan) {
    this.timeSpan = timeSpan;
    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    // A clock set before the start timestamp gives a negative difference and is rejected as well.
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public Duration(Duration src)
  {
    this.timeSpan = src.getTimeSpan();
    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public Duration(long days, int hours, int minutes, int seconds)
  {
    // Each term is widened to long before multiplying, so int hours or minutes cannot overflow;
    // (1, 2, 3, 4) gives 86400000 + 7200000 + 180000 + 4000 = 93784000.
    this.timeSpan = (days * 24L * 60L * 60L * 1000L + hours * 60L * 60L * 1000L + minutes * 60L * 1000L + seconds * 1000L);

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  private void resetCache()
  {
    this.days = (this.hours = this.minutes = this.seconds = this.totalHours = this.totalMinutes = this.totalSeconds = Long.MAX_VALUE);
  }

  public long getTimeSpan()
  {
    return this.timeSpan;
  }

  public void setTimeSpan(long timeSpan) {
    // Without clearing the caches, getters would keep returning parts of the old span.
    resetCache();
    this.timeSpan = timeSpan;
  }

  public long getDays()
  {
    this.days = computeField(this.days, 0L, 86400000L);

    return this.days;
  }

  public long getHours() {
    // Hours within the day: 93784000 % 86400000 = 7384000, and 7384000 / 3600000 truncates to 2.
    this.hours = computeField(this.hours, 86400000L, 3600000L);

    return this.hours;
  }

  public long getTotalHours() {
    this.totalHours = computeTotal(this.totalHours, 3600000L);

    return this.totalHours;
  }

  public long getMinutes() {
    this.minutes = computeField(this.minutes, 3600000L, 60000L);

    return this.minutes;
  }

  public long getTotalMinutes() {
    this.totalMinutes = computeTotal(this.totalMinutes, 60000L);

    return this.totalMinutes;
  }

  public long getSeconds() {
    this.seconds = computeField(this.seconds, 60000L, 1000L);

    return this.seconds;
  }

  public long getTotalSeconds() {
    this.totalSeconds = computeTotal(this.totalSeconds, 1000L);

    return this.totalSeconds;
  }

  public Duration add(Duration dur2)
  {
    // The sum's absolute value is used, so a negative total turns positive, and the new Duration
    // runs the time check again.
    return new Duration(Math.abs(this.timeSpan + dur2.getTimeSpan()));
  }

  public Duration minus(Duration dur2)
  {
    return new Duration(Math.abs(this.timeSpan - dur2.getTimeSpan()));
  }

  @Override
  public String toString()
  {
    String ret = null;

    if (this.timeSpan < 1000L)
    {
      ret = this.timeSpan + " millisecond";
      if (this.timeSpan > 1L) ret = ret + "s";

      return ret;
    }

    long millisec = this.timeSpan % 1000L;
    long second = (this.timeSpan - millisec) / 1000L;
    // Days are not split out here, so the hour count can exceed 23.
    long hour = second / 3600L;
    second %= 3600L;
    long minute = second / 60L;
    second %= 60L;

    String hourString = hour == 0L ? null : hour + " hour";
    if (hour > 1L) hourString = hourString + "s";
    String minuteString = minute == 0L ? null : minute + " minute";
    if (minute > 1L) minuteString = minuteString + "s";
    String secondString = "";
    if ((second > 0L) || (millisec > 0L)) {
      if (second > 0L) {
        if (millisec > 0L)
        {
          // The fraction comes from the decimal form without its leading zero: 3723500 ms gives
          // 500, then 0.5, then ".5", for "1 hour 2 minutes 3.5 seconds".
          String milliSecBuf = millisec / 1000.0D + "";
          milliSecBuf = milliSecBuf.substring(1);
          secondString = second + milliSecBuf + " second";
        }
        else {
          secondString = second + " second";
        }
      }
      else secondString = millisec / 1000.0D + " second";
    }

    if (second > 1L) secondString = secondString + "s";

    if (hourString == null) hourString = "";
    ret = hourString;
    if (minuteString != null) {
      if (ret.length() != 0) ret = ret + " ";
      ret = ret + minuteString;
    }
    if (secondString != null) {
      if (ret.length() != 0) ret = ret + " ";
      ret = ret + secondString;
    }

    return ret;
  }

  private long computeField(long result, long field, long unit)
  {
    if (result != Long.MAX_VALUE) return result;

    // A field of 0, used for days, takes the whole span; otherwise only the remainder below the
    // next larger unit is divided, truncating toward zero.
    long f = field == 0L ? this.timeSpan : this.timeSpan % field;

    return (long)(f * 1.0D / unit);
  }

  private long computeTotal(long result, long unit) {
    if (result != Long.MAX_VALUE) return result;

    return (long)(this.timeSpan * 1.0D / unit);
  }
}
