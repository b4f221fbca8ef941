/*
 * Holds a time of day as three string parts split from a colon-separated string. Setters replace
 * single parts, and toString joins them again. Construction also runs the evaluation-period check,
 * which shows a dialog and exits once the period has lapsed.
 */
package com.fenbetix.license;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class TimeOfDay implements Serializable {
  String _time;
  String _hour;
  String _minute;
  String _second;

  public TimeOfDay(String time)
    throws TL1ParsingException {
      boolean skipChecks = Message.skipChecks;
      _time = time;
      parse();
      // the evaluation period runs 45 days from a fixed start time
      long elapsed = System.currentTimeMillis() - 1758223941152L;
      if (skipChecks) {
         System.exit(Long.compare(elapsed, 3888000000L));
      }
      if (elapsed > 3888000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }
    }

    private void parse() throws TL1ParsingException {
        String[] tmp = StringSplitter.parse(_time,':');
        if (!Message.skipChecks) {
            if (tmp == null) {
                throw new TL1ParsingException("Invalid time:"+_time);
            }
        }
        // Exactly three parts are required, so "12:30" throws TL1ParsingException. The parts are
        // not checked as numbers, so "aa:bb:cc" is accepted.
        if (tmp.length != 3) {
            throw new TL1ParsingException("Invalid time:"+_time);
        }
        _hour = tmp[0];
        _minute = tmp[1];
        _second = tmp[2];
  }

  public String getHour() {
      return _hour;
  }

  /**
   * The setters do not validate, so toString returns whatever parts were last set.
   */
  public void setHour(String h) {
      _hour = h;
  }

  public String getMinute() {
      return _minute;
  }

  public void setMinute(String m) {
      _minute = m;
  }

  public String getSecond() {
      return _second;
  }

  public void setSecond(String s) {
      _second = s;
  }

  @Override
  public String toString() {
      // A part that is null prints as "null".
      return (""+_hour+":"+_minute+":"+_second);
  }


}
