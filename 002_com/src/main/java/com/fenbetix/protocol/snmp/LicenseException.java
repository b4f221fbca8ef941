package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;
import javax.swing.JOptionPane;

/**
 * A runtime exception. Constructing one also runs the license check and
 * exits the application if the evaluation period has expired.
 * LicenseException is a subclass of <code>RuntimeException</code>.
 *
 *
 */
public class LicenseException extends RuntimeException
{
    /**
     * Constructs a LicenseException.
     * @param str
     */
    public LicenseException(String str)
    {
        super(str);
        
        LicenseCheck.go();
        
        // diff is the time elapsed since a fixed reference instant, in milliseconds.
        long diff = System.currentTimeMillis() - 1751597105580L;
        // 120 days
        int limitCheck = diff < 1000L*3600*24*30*4 ? -1 : (diff == 1000L*3600*24*30*4 ? 0 : 1);
        // The application also exits when the clock reads earlier than the reference instant.
        if (limitCheck > 0 || diff < 0)
        {
            JOptionPane.showMessageDialog(null, 
            "License expired, please contact sales@vendor.example for more information.",
            "Error", JOptionPane.ERROR_MESSAGE);
            // This ends the whole JVM, from whatever code constructed the exception.
            System.exit(1);
        }
    }
}
