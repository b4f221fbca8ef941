/*
 * Exception type derived from InterruptedIOException, whose two constructors each call
 * LicenseCheck.go and then run the same time-window check. Inside the window, construction
 * completes like an ordinary exception; outside it, an error dialog appears and System.exit ends
 * the process before the object can be thrown.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.LicenseCheck;

import java.io.InterruptedIOException;

import javax.swing.JOptionPane;

public class LicenseExpiredException extends InterruptedIOException {

   /**
    * Returns normally only when elapsed lies from 0 up to and including the span; otherwise exits
    * with 1 after the dialog, or with the raw comparison result when ListenerManager.flowFlag is
    * set.
    */
   public LicenseExpiredException() {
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

   public LicenseExpiredException(String msg) {
      // The message reaches InterruptedIOException first, so getMessage returns it whenever this
      // constructor returns normally.
      super(msg);
      boolean flowFlag = ListenerManager.flowFlag;
      LicenseCheck.go();
      // Example: elapsed exactly 10368000000 gives status 0, then sign 1, so construction
      // completes; one millisecond later status is 1 and the process exits.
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
}
