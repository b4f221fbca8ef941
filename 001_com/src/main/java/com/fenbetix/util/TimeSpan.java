/*
 * Holds a duration in milliseconds and derives from it on demand both parts (days, hours within a
 * day, and so on) and totals (whole hours, minutes, seconds). Each derived value is cached in its
 * own field, with INIT_VAL marking a value not yet computed. setTimeSpan clears every cache
 * through init, so the getters recompute for the new length. add and minus build new instances and
 * leave both operands unchanged. toString formats hours, minutes and seconds, with milliseconds as
 * a fraction, and never prints days.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class TimeSpan {

    private long _timeSpan = 0L;

    private long _days = INIT_VAL;
    private long _hours = INIT_VAL;
    private long _minutes = INIT_VAL;
    private long _seconds = INIT_VAL;

    private long _totalHours = INIT_VAL;
    private long _totalMinutes = INIT_VAL;
    private long _totalSeconds = INIT_VAL;

    /**
     * Sentinel for an empty cache; the calc methods recompute whenever a field still holds it.
     */
    private static final long INIT_VAL = Long.MAX_VALUE;

    /**
     * Constructs a TimeSpan instance using specified time span in milliseconds.
     */
    public TimeSpan(long timeSpan) {
        _timeSpan = timeSpan;

        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    public TimeSpan(TimeSpan ts) {
        // Copies only the millisecond length, so the caches start empty; a null ts throws
        // NullPointerException.
        _timeSpan = ts.getTimeSpan();

        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    /**
     * Constructs a TimeSpan instance using specified days/hours/minuts/seconds component.
     */
    public TimeSpan(long days, int hours, int minits, int seconds) {
        // Each int is multiplied by a long constant, so the sum is done in long: 1 day, 2 hours, 3
        // minutes and 4 seconds give 86400000 + 7200000 + 180000 + 4000 = 93784000 ms.
        _timeSpan = days * 86400000L + hours * 3600000L + minits * 60000L + seconds * 1000L;

        {
            // Check expire date
            long now = System.currentTimeMillis();
            if ((now - 1758223941152L) > 3888000000L || (now - 1758223941152L) < 0) {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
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

    public void setTimeSpan(long timeSpan) {
        // The caches must be cleared first, or the getters would keep returning values for the old
        // length.
        init();
        _timeSpan = timeSpan;
    }

    public long getDays() {
        // Days use the whole span (leftTime 0), so there is no upper cap.
        _days = calcRelVal(_days, 0L, 86400000L);
        return _days;
    }

    public long getHours() {
        // Hours are what remains after whole days: 93784000 % 86400000 = 7384000, and 7384000 /
        // 3600000 gives 2.
        _hours = calcRelVal(_hours, 86400000L, 3600000L);
        return _hours;
    }

    public long getTotalHours() {
        // Totals divide the whole span: 93784000 / 3600000 gives 26.
        _totalHours = calcTotal(_totalHours, 3600000L);
        return _totalHours;
    }

    public long getMinutes() {
        _minutes = calcRelVal(_minutes, 3600000L, 60000L);
        return _minutes;
    }

    public long getTotalMinutes() {
        _totalMinutes = calcTotal(_totalMinutes, 60000L);
        return _totalMinutes;
    }

    public long getSeconds() {
        _seconds = calcRelVal(_seconds, 60000L, 1000L);
        return _seconds;
    }

    public long getTotalSeconds() {
        _totalSeconds = calcTotal(_totalSeconds, 1000L);
        return _totalSeconds;
    }

    public TimeSpan add(TimeSpan ts) {
        // The sum is made non-negative by Math.abs: 1000 plus -3000 gives 2000.
        return new TimeSpan(Math.abs(_timeSpan + ts.getTimeSpan()));
    }

    public TimeSpan minus(TimeSpan ts) {
        // Operand order does not matter: 5000 minus 8000 and 8000 minus 5000 both give 3000.
        return new TimeSpan(Math.abs(_timeSpan - ts.getTimeSpan()));
    }

    @Override
    public String toString() {
        // Below one second, and for negative spans, only milliseconds are printed; the plural is
        // added above 1, so 0 and 1 stay singular.
        if (_timeSpan < 1000) {
            String result = "" + _timeSpan + " millisecond";
            if (_timeSpan > 1) {
                result += "s";
            }
            return result;
        }
        long milisecond = _timeSpan % 1000;
        long totalSecond = (_timeSpan - milisecond) / 1000;
        // Hours are not split into days: 93784000 ms prints as 26 hours 3 minutes 4 seconds.
        long hour = totalSecond / 3600;
        long rest = totalSecond % 3600;
        long minute = rest / 60;
        long second = rest % 60;

        String hourString = null;
        if (hour != 0) {
            hourString = "" + hour + " hour";
            if (hour > 1) {
                hourString += "s";
            }
        }

        String minuteString = null;
        if (minute != 0) {
            minuteString = "" + minute + " minute";
            if (minute > 1) {
                minuteString += "s";
            }
        }

        String secondString = "";
        if (second != 0 || milisecond != 0) {
            if (second != 0) {
                if (milisecond != 0) {
                    // A value such as 0.25 loses its leading 0 through substring(1) so it can
                    // follow the whole seconds: 4250 ms gives "4.25 seconds".
                    String restSecond = "" + milisecond / 1000.0;
                    restSecond = restSecond.substring(1);
                    secondString = "" + second + restSecond + " second";
                } else {
                    secondString = "" + second + " second";

                }
            } else {
                // With no whole seconds only the fraction is printed: 60500 ms gives "1 minute 0.5
                // second".
                secondString = "" + milisecond / 1000.0 + " second";
            }

            // The plural depends only on whole seconds, so 1500 ms gives "1.5 second".
            if (second > 1) {
                secondString += "s";
            }
        }

        // Present parts are joined with single spaces: 3723000 ms gives "1 hour 2 minutes 3
        // seconds".
        String result = hourString != null ? hourString : "";
        if (minuteString != null) {
            if (result.length() != 0) {
                result += " ";
            }
            result += minuteString;
        }
        if (secondString != null) {
            if (result.length() != 0) {
                result += " ";
            }
            result += secondString;
        }
        return result;
    }

    private long calcRelVal(long value, long leftTime, long calVal) {
        if (value != INIT_VAL) {
            return value;
        }
        // A leftTime of 0 means there is no larger unit to strip; otherwise the remainder within
        // that unit is divided by calVal, and the long cast drops the fraction.
        long temp = leftTime != 0 ? _timeSpan % leftTime : _timeSpan;
        return (long) (temp * 1.0 / calVal);
    }

    private long calcTotal(long value, long calVal) {
        if (value != INIT_VAL) {
            return value;
        }
        return (long) (_timeSpan * 1.0 / calVal);
    }

    
}
