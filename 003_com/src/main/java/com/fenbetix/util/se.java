/*
 * Holds a duration in milliseconds and derives day, hour, minute and second parts from it, both
 * within the next larger unit and as totals. Each part is computed on first request and cached in
 * its field, with Long.MAX_VALUE meaning not yet computed. setTimeSpan clears those caches, and
 * add and minus return new instances. toString renders hours, minutes and possibly fractional
 * seconds. Every constructor checks the clock against a fixed timestamp and ends the process with
 * an error dialog when outside a 45-day window.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class se {
  /**
   * Sentinel for an uncomputed cache; a derived value that really equals Long.MAX_VALUE is
   * recomputed on every call.
   */
  private static final long INIT_VAL = Long.MAX_VALUE;
  private long _timeSpan = 0;
  private long _days = INIT_VAL;
  private long _hours = INIT_VAL;
  private long _minutes = INIT_VAL;
  private long _seconds = INIT_VAL;
  private long _totalHours = INIT_VAL;
  private long _totalMinutes = INIT_VAL;
  private long _totalSeconds = INIT_VAL;

  public se(long timeSpan) {
    _timeSpan = timeSpan;

    // When to expire demo
    long futureDate = 1764723043640L;
    // 45 days in milliseconds: the int product 3,888,000 is multiplied by 1000L, so the result,
    // 3,888,000,000, is computed as a long and does not overflow.
    long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
    long currentDate = System.currentTimeMillis();

    // Construction continues only when the clock is from zero to 45 days past the fixed timestamp;
    // later or earlier times show the dialog and exit.
    if( currentDate - futureDate > fortyFiveDays ) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    } else if( currentDate - futureDate < 0 ) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public se(se time) {
    // Only the span is copied; this instance's caches start unset and are recomputed on demand.
    _timeSpan = time.getTimeSpan();

    // When to expire demo
    long futureDate = 1764723043640L;
    long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
    long currentDate = System.currentTimeMillis();

    if( currentDate - futureDate > fortyFiveDays ) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    } else if( currentDate - futureDate < 0 ) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public se(long days, int hours, int minutes, int seconds) {
    // days is a long and the other terms use long literals, so no int overflow; e.g. 1, 2, 3, 4
    // gives 86,400,000 + 7,200,000 + 180,000 + 4,000 = 93,784,000.
    _timeSpan = days * 24 * 60 * 60 * 1000 + hours * 60L * 60 * 1000 + minutes * 60L * 1000 + seconds * 1000L;

    // When to expire demo
    long futureDate = 1764723043640L;
    long fortyFiveDays = 45 * 24 * 60 * 60 * 1000L;
    long currentDate = System.currentTimeMillis();

    if( currentDate - futureDate > fortyFiveDays ) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    } else if( currentDate - futureDate < 0 ) {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                                    "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  private void init() {
    _days = INIT_VAL;
    _hours = INIT_VAL;
    _minutes = INIT_VAL;
    _seconds = INIT_VAL;
    _totalHours = INIT_VAL;
    _totalMinutes = INIT_VAL;
    _totalSeconds = INIT_VAL;
  }

  public long getTimeSpan() {
    return _timeSpan;
  }

  public void setTimeSpan(long span) {
    // Caches must be reset, or the getters would keep returning parts of the old span.
    init();
    _timeSpan = span;
  }

  // relative days
  public long getDays() {
    // Minuend 0 skips the modulo, so days are whole days of the full span: 93,784,000 / 86,400,000
    // = 1.
    _days = (long)calcRelVal(_days, 0, 1000 * 60 * 60 * 24);
    return _days;
  }

  // relative hours
  public long getHours() {
    // Hours left after whole days: 93,784,000 % 86,400,000 = 7,384,000, and / 3,600,000 = 2.
    _hours = (long)calcRelVal(_hours, 1000 * 60 * 60 * 24, 1000 * 60 * 60);
    return _hours;
  }

  public long getTotalHours() {
    // Not wrapped at days: 93,784,000 ms gives 26.
    _totalHours = calcTotal(_totalHours, 1000 * 60 * 60);
    return _totalHours;
  }

  // relative minutes
  public long getMinutes() {
    _minutes = (long)calcRelVal(_minutes, 1000 * 60 * 60, 1000 * 60);
    return _minutes;
  }

  public long getTotalMinutes() {
    _totalMinutes = calcTotal(_totalMinutes, 1000 * 60);
    return _totalMinutes;
  }

  // relative seconds
  public long getSeconds() {
    _seconds = (long)calcRelVal(_seconds, 1000 * 60, 1000);
    return _seconds;
  }

  public long getTotalSeconds() {
    _totalSeconds = calcTotal(_totalSeconds, 1000);
    return _totalSeconds;
  }

  public se add(se time) {
    // Math.abs makes the sum non-negative.
    return new se(Math.abs(_timeSpan + time.getTimeSpan()));
  }

  public se minus(se time) {
    // Math.abs keeps the order of the operands irrelevant: 5 s minus 8 s gives 3 s.
    return new se(Math.abs(_timeSpan - time.getTimeSpan()));
  }

  public String toString() {
    String result = null;
    // Spans under one second, including 0, print as milliseconds only, pluralised above 1.
    if(_timeSpan < 1000) {
      result = "" + _timeSpan + " millisecond";
      if(_timeSpan > 1)
        result += "s";
      return result;
    }
    long ms = _timeSpan % 1000;
    long sec = (_timeSpan - ms) / 1000;
    // Hours are not wrapped into days: 93,784,000 ms gives 26 h, 3 min, 4 s.
    long hour = sec / 3600;
    long left = sec % 3600;
    long minute = left / 60;
    long second = left % 60;
    String hourStr = null;
    String minuteStr = null;
    String secondStr = null;

    hourStr = hour == 0 ? null : "" + hour + " hour";
    if(hour > 1)
      hourStr += "s";

    minuteStr = minute == 0 ? null : "" + minute + " minute";
    if(minute > 1)
      minuteStr += "s";

    secondStr = "";
    if(second > 0 || ms > 0) {
      if(second > 0 && ms > 0) {
        // 250 ms gives "0.25"; substring(1) drops the leading zero, so 4 s becomes "4.25 second".
        String timeFract = "" + ms / 1000.0;
        timeFract = timeFract.substring(1);
        secondStr = "" + second + timeFract + " second";
      }
      else
        secondStr = second > 0 ? "" + second + " second" : "" + ms / 1000.0 + " second";
    }
    if(second > 1)
      secondStr += "s";

    hourStr = hourStr == null ? "" : hourStr;
    result = hourStr;
    if(minuteStr != null ) {
      result = result.length() == 0 ? result : result + " ";
      result += minuteStr;
    }

    if(secondStr != null) {
      result = result.length() == 0 ? result : result + " ";
      result += secondStr;
    }

    return result;
  }

  /**
   * A cached value is returned unchanged; otherwise the span is reduced modulo the next larger
   * unit when one is given, then divided and truncated toward zero.
   */
  private long calcRelVal(long base, long minuend, long divisor) {
    if(base != INIT_VAL)
      return base;

    long result = _timeSpan;
    if(minuend != 0)
      result = _timeSpan % minuend;

    return (long)(result * 1.0 / divisor);
  }

  private long calcTotal(long base, long diviser) {
    if(base != INIT_VAL)
      return base;
    return (long)(_timeSpan * 1.0 / diviser);
  }
}
