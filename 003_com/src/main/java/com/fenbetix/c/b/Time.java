/*
 * Holds a time of day as three string parts split from a colon-separated string. Anything that
 * does not give exactly three parts throws b from the constructor, before the licence check runs.
 * The parts are not checked to be numeric.
 */
package com.fenbetix.c.b;

import com.fenbetix.util.te;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class Time
    implements Serializable
{
    String _hour;
    String _minute;
    String _second;
    String _time;

    public Time(String time)
        throws b
    {
        _time = time;
        parse();
        // the program stops once the licence period has run out or the clock lies before its start
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed >= 0L && elapsed <= 3888000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    private void parse() throws b {
        String[] hms = te.parse(_time, ':');
        if ((hms == null) || (hms.length != 3)) {
            throw new b("Invalid time:" + _time);
        }

        _hour = hms[0];
        _minute = hms[1];
        _second = hms[2];
    }

    public String getHour()
    {
        return _hour;
    }

    /**
     * Setters change only the parts, not _time, and do no checking. toString rebuilds from the
     * parts, so after setHour("7") on "10:20:30" it returns "7:20:30".
     */
    public void setHour(String hour)
    {
        _hour = hour;
    }

    public String getMinute()
    {
        return _minute;
    }

    public void setMinute(String minute)
    {
        _minute = minute;
    }

    public String getSecond()
    {
        return _second;
    }

    public void setSecond(String second)
    {
        _second = second;
    }

    @Override
    public String toString()
    {
        return _hour + ":" + _minute + ":" + _second;
    }
}
