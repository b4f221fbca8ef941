/*
 * Unchecked exception carrying a protocol error message. Its constructor also runs the
 * evaluation-period check, so creating one can show an error dialog and exit the JVM with status
 * 1.
 */
package com.fenbetix.license;

import javax.swing.JOptionPane;

public class ProtocolException extends RuntimeException {
    public ProtocolException(String s) {
        super(s);
        boolean skipChecks = Message.skipChecks;
        // the evaluation period runs 45 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        if (skipChecks) {
           System.exit(Long.compare(elapsed, 3888000000L));
        }
        if (elapsed > 3888000000L || elapsed < 0L) {
           JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
           System.exit(1);
        }
    }
}
