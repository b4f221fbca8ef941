/*
 * Holds an SNMP TimeTicks value, a count of hundredths of a second, as a specialisation of
 * SnmpUInt, which keeps the value. The constructors each call the matching SnmpUInt constructor
 * and then run the same start-time check, which calls System.exit unless it returns early. The
 * subclass supplies the type code, the type name, copying, encoding through
 * BerEncoder.encodeTimeTicks, and a readable duration string built with Duration.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.Duration;
import com.fenbetix.util.LicenseCheck;

public class SnmpTimeTicks extends SnmpUInt {
   /**
    * Copy constructor; SnmpUInt's copy constructor supplies the value, and copy() relies on it.
    */
   public SnmpTimeTicks(SnmpTimeTicks data) {
      super(data);
      boolean bypass = SnmpOID.bypass;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   public SnmpTimeTicks() {
      super();
      boolean bypass = SnmpOID.bypass;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Takes a raw tick count; 360000 ticks is one hour.
    */
   public SnmpTimeTicks(long value) {
      super(value);
      boolean bypass = SnmpOID.bypass;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Passes the text to SnmpUInt, so parsing and any format errors come from that class.
    */
   public SnmpTimeTicks(String value) {
      super(value);
      boolean bypass = SnmpOID.bypass;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   @Override
   public int getType() {
      // 67 is 0x43, the BER application tag for TimeTicks.
      return 67;
   }

   @Override
   public String toString() {
      // Prints the raw tick count; getTimeString gives the formatted duration instead.
      return "" + this.getValue();
   }

   public String getTimeString() {
      return getTimeString(this.getValue());
   }

   /**
    * Multiplies by 10 to turn hundredths into thousandths of a second before building the
    * Duration, so 150 ticks becomes 1500.
    */
   public static String getTimeString(long ticks) {
      // time ticks are hundredths of a second
      return "" + new Duration(ticks * 10L);
   }

   @Override
   public String getTypeString() {
      return "TimeTicks";
   }

   @Override
   public SnmpDataType copy() {
      return new SnmpTimeTicks(this);
   }

   @Override
   public int encode(BerEncoder encoder) throws SnmpEncodingException {
      return encoder.encodeTimeTicks(this);
   }
}
