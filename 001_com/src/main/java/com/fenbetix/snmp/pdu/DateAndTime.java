/*
 * Holds a date and time as an 11-byte value in the inherited _value array and turns it back into
 * text. The Calendar and String constructors both pass through init, which packs the fields. The
 * byte-array constructor stores the given array as is, so toString has to cope with arrays of
 * other lengths. Each of the three public constructors ends the process with an error dialog when
 * the clock falls outside a fixed window.
 */
package com.fenbetix.snmp.pdu;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class DateAndTime extends HexCodec
{

  public DateAndTime(Calendar c)
  {
        init(c);
		/**begin license check**/
		long l0 = System.currentTimeMillis() - 1758223941152L;
		// l0 is the time elapsed since a fixed instant. A clock set before that instant gives a
		// negative value and is rejected, just like one past the allowed span.
		if (l0 > 3888000000L || l0 < 0L) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
		}
        /**end license check**/
  }

  /**
   * @param date String of the form "11-10-5,15:52:31.1"
   */
  public DateAndTime(String date)
  {
        // A missing separator before the minute makes indexOf return -1 and substring throw, and a
        // non-numeric field makes parseInt throw, so malformed text never produces an object.
        int index = 0;

        //parse year
        index = date.indexOf("-");
        int year = Integer.parseInt(date.substring(0, index).trim());

        // Years below 38 are moved into the 2000s, so "11" becomes 2011; other values, such as 92,
        // are kept exactly as written.
        if (year < 38)
            year += 2000;

        date = date.substring(index + 1);

        //parse month
        index = date.indexOf("-");
        // Calendar months count from zero, so the text "10" becomes 9 here, and init adds the one
        // back.
        int month = Integer.parseInt(date.substring(0, index).trim()) - 1;

        date = date.substring(index + 1);

        //parse date
        index = date.indexOf(",");
        int d = Integer.parseInt(date.substring(0, index).trim());

        date = date.substring(index + 1);

        //parse hour
        index = date.indexOf(":");
        int hour = Integer.parseInt(date.substring(0, index).trim());

        date = date.substring(index + 1);

        //parse minute
        index = date.indexOf(":");
        // Without a second colon the minute runs to the end of the text, as in "15:52".
        if (index < 0)
            index = date.length();
        int minute = Integer.parseInt(date.substring(0, index).trim());

        // When nothing follows the minute, or only a trailing colon, the second becomes 0. For
        // "15:52:31.1" the rest, "31.1", is parsed instead.
        if (index + 1 >= date.length())
        {
            init(new GregorianCalendar(year, month, d, hour, minute, 0));
        }
        else
        {
            date = date.substring(index + 1);

            //parse second, the fraction after "." is ignored
            index = date.indexOf(".");
            if (index < 0)
                index = date.length();
            int sec = Integer.parseInt(date.substring(0, index).trim());

            init(new GregorianCalendar(year, month, d, hour, minute, sec));
        }

		/**begin license check**/
		long l0 = System.currentTimeMillis() - 1758223941152L;
		if (l0 > 3888000000L || l0 < 0L) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
		}
        /**end license check**/
  }

  private void init(Calendar c)
  {
    // The layout is: bytes 0 and 1 hold the year, high then low, followed by month, day, hour,
    // minute, second, tenths of a second, the offset sign character, and the offset hours and
    // minutes.
    _value = new byte[11];
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    int d = c.get(Calendar.DATE);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    int sec = c.get(Calendar.SECOND);
    // Tenths come from the epoch milliseconds: a time ending in 456 ms gives 456 / 100 = 4.
    int mSec = (int)((c.getTime().getTime() % 1000) / 100); // Deci Sec
    // The offset includes daylight saving, so it matches the stored local time.
    int offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    // Hours and minutes are stored as magnitudes, with the sign kept separately. An offset of
    // +5:30 is 19800 s, which gives 330 minutes, 30 left over and 5 hours; -5:00 is -18000 s,
    // which gives 5 and 0 with '-'.
    int offsetInSec = offset / 1000;
    int offsetMinutes = Math.abs(offsetInSec / 60 % 60);
    int offsetHours = Math.abs( (offsetInSec) / 60 / 60);
    // A year such as 2011 splits into 7 and 219. The 219 becomes a negative byte, which toString
    // corrects.
    _value[0] = (byte)(year / 256);
    _value[1] = (byte)(year % 256);
    _value[2] = (byte)month;
    _value[3] = (byte)d;
    _value[4] = (byte)hour;
    _value[5] = (byte)minute;
    _value[6] = (byte)sec;
    _value[7] = (byte)mSec;
    _value[8] = (byte)(offset < 0 ? '-' : '+');
    _value[9] = (byte)offsetHours;
    _value[10] = (byte)offsetMinutes;
  }

  public DateAndTime(byte[] value)
  {
        // The array is stored without a copy or a length check, so toString sees it exactly as
        // passed.
        _value = value;
		/**begin license check**/
		long l0 = System.currentTimeMillis() - 1758223941152L;
		if (l0 > 3888000000L || l0 < 0L) {
		JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
		}
        /**end license check**/
  }

  /**
   * Formats the value as "year-month-day,hour:minute:second.deciSecond",
   * followed by ",sign hours:minutes" when the UTC offset is present.
   */
  @Override
  public String toString()
  {
    if (_value == null)
      return "";
    // Fewer than the eight date-and-time bytes cannot be formatted, so the inherited hex form is
    // returned instead.
    if (_value.length < 8)
      return super.toHexString();

    // Bytes are signed. For 2011, byte 1 reads -37, so the sum is 7 * 256 - 37 = 1755, and adding
    // 256 restores 2011.
    int year = _value[0] * 256 + _value[1];
    if (_value[1] < 0)
      year += 256;

    String value = "" + year + "-" + _value[2]
      + "-" + _value[3] + "," + _value[4] + ":" + _value[5] + ":" + _value[6] + "." + _value[7];

    if (_value.length > 8)
    {
      // Any sign byte other than '-' prints as '+'. The hours and minutes are appended only when
      // their bytes exist.
      value += "," + (char)(_value[8] == '-' ? '-' : '+');

      if (_value.length > 9)
        value += _value[9];

      if (_value.length > 10)
        value += ":" + _value[10];
    }

    return value;
  }

  public static void main(String[] args)
  {
    // Tries the byte-array constructor with an 8-byte copy, which has no offset, then the string
    // parser with a four-digit year and a two-digit year.
    DateAndTime d = new DateAndTime(new GregorianCalendar());
    byte[] other = d.getValue();
    byte[] value = new byte[8];
    System.arraycopy(other, 0, value, 0, 8);
    d = new DateAndTime(value);

    d = new DateAndTime("1992-05-26,13:30:15.0");
    System.out.println("string is:" + d);

    // The two-digit year 11 is parsed as 2011, so this prints the same fields as a 2011 date.
    DateAndTime d1 = new DateAndTime("11-05-26,13:30:15.0");
    System.out.println("string is:" + d1);
  }
}
