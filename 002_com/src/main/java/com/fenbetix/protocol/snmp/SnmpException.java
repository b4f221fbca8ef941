/*
 * Unchecked exception carrying an error status, with or without a message. The int-only
 * constructor leaves the message null, and the message-only one leaves errorStatus at 0. Each
 * constructor runs the license and elapsed-time check after the fields are set.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class SnmpException extends RuntimeException {
   int errorStatus;

   public SnmpException(String errorMsg) {
      super(errorMsg);
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpException(String errorMsg, int errorStatus) {
      super(errorMsg);
      this.errorStatus = errorStatus;
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpException(int errorStatus) {
      this.errorStatus = errorStatus;
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public int getErrorStatus() {
      return this.errorStatus;
   }

   /**
    * A public setter lets a handler change the status after the exception has been thrown.
    */
   public void setErrorStatus(int errorStatus) {
      this.errorStatus = errorStatus;
   }
}
