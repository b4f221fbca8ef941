/*
 * Protocol error for a timed-out request: it keeps the request id and sets errorCode to 1, the
 * value of TIMEOUT_ERROR. Building one runs the time-window check three times, twice through the
 * ProtocolError constructors and once here.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.LicenseCheck;

import javax.swing.JOptionPane;

public class TimeoutError extends ProtocolError {
   private int requestId;

   public TimeoutError(int requestId) {
      // Passes a null exception; errorString stays null.
      super(null);
      boolean flowFlag = ListenerManager.flowFlag;
      // Overrides the inherited default of -1.
      this.errorCode = 1;
      this.requestId = requestId;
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

   public int getRequestID() {
      return this.requestId;
   }
}
