/*
 * Wraps an int result with type code 1; the constructor calls LicenseCheck.go and then checks a
 * time window, showing an error dialog and ending the JVM with System.exit when the current time
 * falls outside it.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.LicenseCheck;

import javax.swing.JOptionPane;

public class IntValue implements Result {
   private int value;

   public IntValue(int value) {
      boolean flowFlag = ListenerManager.flowFlag;
      this.value = value;
      LicenseCheck.go();
      // license check: exits unless now lies within 120 days after the fixed start time
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      // Compares elapsed with the 120-day span: -1 before its end, 0 exactly at it, 1 past it;
      // status 1 shows the dialog and exits with 1.
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!flowFlag) {
         if (status <= 0) {
            // Recomputed as the sign of elapsed, so a clock before the start time also exits with
            // 1, while zero or more returns normally.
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

   public int getValue() {
      return this.value;
   }

   @Override
   public int getType() {
      return 1;
   }
}
