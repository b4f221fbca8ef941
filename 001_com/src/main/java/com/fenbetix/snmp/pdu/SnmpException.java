/*
 * A checked exception for SNMP errors with an optional message. Both constructors run the
 * clock-based expiry check, so building one can show an error dialog and end the JVM instead of
 * yielding an exception to throw.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class SnmpException extends Exception
{

    public SnmpException()
    {
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SnmpException(String s)
    {
        super(s);
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
