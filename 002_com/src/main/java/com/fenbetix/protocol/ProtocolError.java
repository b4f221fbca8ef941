/*
 * Result carrying a failure: the causing exception, a text and a numeric code, reported with type
 * code -99999. Each constructor calls LicenseCheck.go and runs the time-window check, which may
 * show a dialog and end the process. The one-argument constructor delegates to the two-argument
 * one, so a single construction runs the check twice.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.LicenseCheck;

import javax.swing.JOptionPane;

public class ProtocolError implements Result {
   Exception exception;
   String errorString;
   /**
    * Stays -1 unless setErrorCode or a subclass changes it.
    */
   int errorCode = -1;
   /**
    * TimeoutError stores this value in errorCode.
    */
   public static final int TIMEOUT_ERROR = 1;

   public ProtocolError(Exception exception) {
      // The delegated constructor runs its own check first; only if it returns does the check
      // below run again.
      this(exception, null);
      boolean flowFlag = ListenerManager.flowFlag;
      LicenseCheck.go();
      // license check: exits unless now lies within 120 days after the fixed start time
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!flowFlag) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!flowFlag) {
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

   public ProtocolError(Exception exception, String errorString) {
      boolean flowFlag = ListenerManager.flowFlag;
      this.exception = exception;
      this.errorString = errorString;
      LicenseCheck.go();
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      // status is -1 before the span ends, 0 at its end, 1 past it; only a final elapsed from 0 up
      // to the span returns, all else exits with 1 after the dialog.
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!flowFlag) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!flowFlag) {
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

      // Reached with ListenerManager.flowFlag set too, skipping the dialogs and exiting with the
      // raw comparison result.
      System.exit(status);
   }

   public Exception getException() {
      return this.exception;
   }

   public String getErrorString() {
      return this.errorString;
   }

   public void setErrorString(String errorString) {
      this.errorString = errorString;
   }

   public int getErrorCode() {
      return this.errorCode;
   }

   public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   @Override
   public int getType() {
      return -99999;
   }
}
