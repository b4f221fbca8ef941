/*
 * Holds an SNMP date-and-time value as the octet string inherited from SnmpOctetString, built from
 * a Calendar, from text, or from raw bytes. The Calendar and text constructors both go through
 * encodeCalendar, which writes an 11-byte layout: two year bytes, then month, day, hour, minute,
 * second and tenths of a second, then a sign character and the hour and minute zone offsets. The
 * text constructor may then overwrite the three zone bytes. toString reads the layout back and
 * falls back to hex when fewer than eight bytes are present. Each constructor ends with the same
 * license and elapsed-time check.
 */
package com.fenbetix.protocol.snmp;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 * The value field is inherited, and every method here reads or replaces it directly.
 */
public class SnmpDateAndTime extends SnmpOctetString {
   public SnmpDateAndTime(Calendar cal) {
      this.encodeCalendar(cal);
      LicenseCheck.go();
      // t is the number of milliseconds since a fixed instant. The limit 10368000000 ms is 120
      // days (120 × 86,400,000). A negative t, where the clock reads earlier than that instant,
      // also fails.
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         // The dialog blocks until it is dismissed, and then System.exit ends the whole JVM, not
         // just this constructor.
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * Always replaces value with 11 bytes. Bytes 8-10 hold the zone offset including daylight
    * saving, so they match the local time. Calendar.MONTH is zero based.
    */
   private void encodeCalendar(Calendar cal) {
      this.value = new byte[11];
      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH) + 1;
      int date = cal.get(Calendar.DAY_OF_MONTH);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);
      int second = cal.get(Calendar.SECOND);
      long millis = cal.getTime().getTime();
      // Taking epoch millis mod 1000 gives the sub-second part, and dividing that by 100 gives
      // tenths, so a time ending in 345 ms stores 3.
      int deciSeconds = (int)(millis % 1000L / 100L);
      int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
      // For an offset of −3:30 (−12,600,000 ms), offsetTemp is −12,600. hourOff is |−12,600 /
      // 3600| = 3 and minOff is |−210 % 60| = 30. The sign is kept separately in byte 8.
      int offsetTemp = offset / 1000;
      int minOff = Math.abs(offsetTemp / 60 % 60);
      int hourOff = Math.abs(offsetTemp / 3600);
      // The year is split big-endian, so 2024 gives 7 and 232. Stored as a byte, 232 becomes −24,
      // and toString corrects for this.
      this.value[0] = (byte)(year / 256);
      this.value[1] = (byte)(year % 256);
      this.value[2] = (byte)month;
      this.value[3] = (byte)date;
      this.value[4] = (byte)hour;
      this.value[5] = (byte)minute;
      this.value[6] = (byte)second;
      this.value[7] = (byte)deciSeconds;
      this.value[8] = (byte)(offset < 0 ? '-' : '+');
      this.value[9] = (byte)hourOff;
      this.value[10] = (byte)minOff;
   }

   /**
    * Parses "year-month-day,hour:minute[:second[.fraction][,offset]]". The fraction is read past
    * but never stored. A UTC offset such as "+2:0" replaces the offset of the default time zone,
    * which is used when none is given. A two-digit year below 38 gets 2000 added, and any
    * other year is used as written, so "92" stays year 92. If a separator before the minute is
    * missing, indexOf returns -1 and substring throws.
    */
   public SnmpDateAndTime(String dateAndTimeString) {
      // Each field is cut at its separator and the string is shortened to the rest, so every
      // indexOf searches only the remaining text.
      int firstHyphen = dateAndTimeString.indexOf("-");
      String yearStr = dateAndTimeString.substring(0, firstHyphen).trim();
      int year = Integer.parseInt(yearStr);
      if (year < 38) {
         year += 2000;
      }

      dateAndTimeString = dateAndTimeString.substring(firstHyphen + 1);
      firstHyphen = dateAndTimeString.indexOf("-");
      String monthStr = dateAndTimeString.substring(0, firstHyphen).trim();
      // The month is made zero-based for GregorianCalendar, and encodeCalendar adds the 1 back.
      int month = Integer.parseInt(monthStr) - 1;
      dateAndTimeString = dateAndTimeString.substring(firstHyphen + 1);
      firstHyphen = dateAndTimeString.indexOf(",");
      // yearStr is reused as a scratch holder for the text of each later field.
      yearStr = dateAndTimeString.substring(0, firstHyphen).trim();
      int date = Integer.parseInt(yearStr);
      dateAndTimeString = dateAndTimeString.substring(firstHyphen + 1);
      firstHyphen = dateAndTimeString.indexOf(":");
      yearStr = dateAndTimeString.substring(0, firstHyphen).trim();
      int hour = Integer.parseInt(yearStr);
      dateAndTimeString = dateAndTimeString.substring(firstHyphen + 1);
      firstHyphen = dateAndTimeString.indexOf(":");
      // With no second colon, the minute runs to the end of the text, as in "13:30".
      if (firstHyphen < 0) {
         firstHyphen = dateAndTimeString.length();
      }

      yearStr = dateAndTimeString.substring(0, firstHyphen).trim();
      int minute = Integer.parseInt(yearStr);
      int second = 0;
      String zone = null;
      // Seconds are parsed only when text remains after the minute's colon, so "13:30:" leaves
      // second at 0.
      if (firstHyphen + 1 < dateAndTimeString.length()) {
         dateAndTimeString = dateAndTimeString.substring(firstHyphen + 1);
         // The zone is split off first so that a comma after the seconds never reaches parseInt.
         firstHyphen = dateAndTimeString.indexOf(",");
         if (firstHyphen >= 0) {
            zone = dateAndTimeString.substring(firstHyphen + 1).trim();
            dateAndTimeString = dateAndTimeString.substring(0, firstHyphen);
         }

         // Anything from the dot onward is dropped, so "15.0" yields 15.
         firstHyphen = dateAndTimeString.indexOf(".");
         if (firstHyphen < 0) {
            firstHyphen = dateAndTimeString.length();
         }

         yearStr = dateAndTimeString.substring(0, firstHyphen).trim();
         second = Integer.parseInt(yearStr);
      }

      // The calendar uses the default zone, so encodeCalendar fills bytes 8 to 10 from that zone
      // unless the block below overwrites them.
      Calendar cal = new GregorianCalendar(year, month, date, hour, minute, second);
      this.encodeCalendar(cal);
      if (zone != null && zone.length() > 0) {
         // A zone with no leading sign is treated as positive, and its first character stays part
         // of the hours.
         char sign = zone.charAt(0);
         if (sign == '-' || sign == '+') {
            zone = zone.substring(1);
         } else {
            sign = '+';
         }

         firstHyphen = zone.indexOf(":");
         this.value[8] = (byte)sign;
         // "+5:30" gives '+', 5 and 30, while "-8" gives '-', 8 and 0.
         this.value[9] = (byte)Integer.parseInt((firstHyphen < 0 ? zone : zone.substring(0, firstHyphen)).trim());
         this.value[10] = (byte)(firstHyphen < 0 ? 0 : Integer.parseInt(zone.substring(firstHyphen + 1).trim()));
      }

      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   /**
    * The array reference is stored without a copy or a length check, and toString handles any
    * length.
    */
   public SnmpDateAndTime(byte[] v) {
      this.value = v;
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   @Override
   public String toString() {
      if (this.value == null) {
         return "";
      } else if (this.value.length < 8) {
         return super.toHexString();
      } else {
         // Bytes are signed, so the low byte is corrected: 7 and −24 give 1792 − 24 = 1768, plus
         // 256 = 2024.
         int year = this.value[0] * 256 + this.value[1];
         if (this.value[1] < 0) {
            year += 256;
         }

         // Fields print without zero padding, for example "2024-5-26,13:30:15.0".
         String s = year + "-" + this.value[2] + "-" + this.value[3] + "," + this.value[4] + ":" + this.value[5] + ":" + this.value[6] + "." + this.value[7];
         if (this.value.length > 8) {
            // 45 and 43 are '-' and '+', so any byte other than '-' prints as '+'.
            int r = this.value[8] == 45 ? 45 : 43;
            s = s + "," + (char)r;
            // Offset hours and minutes are each appended only if present, so a 10-byte value ends
            // at the hours.
            if (this.value.length > 9) {
               s = s + this.value[9];
            }

            if (this.value.length > 10) {
               s = s + ":" + this.value[10];
            }
         }

         return s;
      }
   }

   /**
    * Runs the three constructors in turn: an 8-byte copy with no zone, then two text forms where
    * "11" becomes 2011 and "1992" is kept.
    */
   public static void main(String[] args) {
      byte[] value = new SnmpDateAndTime(new GregorianCalendar()).getValue();
      byte[] bs = new byte[8];
      System.arraycopy(value, 0, bs, 0, 8);
      new SnmpDateAndTime(bs);
      SnmpDateAndTime time1 = new SnmpDateAndTime("1992-05-26,13:30:15.0");
      System.out.println("string is:" + time1);
      SnmpDateAndTime time2 = new SnmpDateAndTime("11-05-26,13:30:15.0");
      System.out.println("string is:" + time2);
   }
}
