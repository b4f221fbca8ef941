/*
 * Serializable pair of an error status and an error index. NO_ERROR has both fields at zero and
 * REJECT_PACKET has a status of −1, while a status of −2 marks an authentication failure. Both
 * constructors run the license and elapsed-time check.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class SnmpError implements Serializable {
   /**
    * These are shared instances with public setters, so changing one through a setter affects
    * every holder of the constant.
    */
   public static final SnmpError NO_ERROR = new SnmpError();
   public static final SnmpError REJECT_PACKET = new SnmpError(-1, 0);
   int errorStatus;
   int errorIndex;
   public static final int AUTH_FAILED = -2;

   public SnmpError() {
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public SnmpError(int status, int index) {
      this.errorStatus = status;
      this.errorIndex = index;
      LicenseCheck.go();
      long t = System.currentTimeMillis() - 1751597105580L;
      if (t > 10368000000L || t < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public boolean isErrorFree() {
      // Returns true only when both index and status are zero, so an authentication failure (−2)
      // or REJECT_PACKET (−1) counts as an error.
      return this.errorIndex != 0 ? false : (this.errorStatus == 0 ? true : false);
   }

   public boolean isAuthFailed() {
      return this.errorStatus == -2;
   }

   public void setAuthFailed() {
      this.errorStatus = -2;
   }

   public void setErrorStatus(int status) {
      this.errorStatus = status;
   }

   public int getErrorStatus() {
      return this.errorStatus;
   }

   public void setErrorIndex(int index) {
      this.errorIndex = index;
   }

   public int getErrorIndex() {
      return this.errorIndex;
   }

   @Override
   public String toString() {
      return "ErrorStatus=" + this.errorStatus + ", errorIndex=" + this.errorIndex;
   }
}
