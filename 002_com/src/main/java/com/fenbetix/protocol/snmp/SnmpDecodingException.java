/*
 * Checked exception for decoding failures that can carry an integer error code, either one of the
 * 1001–1007 constants for security-related causes or −1 when none is given. Each constructor runs
 * the same license and 120-day elapsed-time check as the other classes here.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class SnmpDecodingException extends Exception {
   /**
    * The two constructors without a code leave this at −1, so getErrorCode returns −1 for them.
    */
   int errorCode = -1;
   public static final int UNKNOWN_USER = 1001;
   public static final int AUTHENTICATION_FAILED = 1002;
   public static final int OUT_OF_TIME_WINDOWS = 1003;
   public static final int UNKNOWN_ENGINE_ID = 1004;
   public static final int UNKNOWN_SECURITY_MODEL = 1005;
   public static final int DECRYPTION_ERROR = 1006;
   public static final int UNSUPPORTED_SEC_LEVELS = 1007;

   public SnmpDecodingException() {
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpDecodingException(String msg) {
      super(msg);
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpDecodingException(String msg, int errorCode) {
      super(msg);
      this.errorCode = errorCode;
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public int getErrorCode() {
      return this.errorCode;
   }
}
