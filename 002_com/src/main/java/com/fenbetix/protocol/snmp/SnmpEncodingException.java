/*
 * Checked exception for encoding failures that carries only an optional message. Both constructors
 * run the shared license and elapsed-time check after calling super.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class SnmpEncodingException extends Exception {
   /**
    * With no argument, the message stays null.
    */
   public SnmpEncodingException() {
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpEncodingException(String msg) {
      super(msg);
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }
}
