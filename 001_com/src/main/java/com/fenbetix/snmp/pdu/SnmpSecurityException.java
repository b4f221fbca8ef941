/*
 * A checked exception for SNMP security failures that carries an int code alongside the message.
 * Every constructor first sets the code to -1, and only the two-argument constructor then replaces
 * it with the int it is given. Each constructor runs the same clock-based expiry check as the
 * other types, which can exit the JVM.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

public class SnmpSecurityException extends Exception
{
    /**
     * -1 means no code was supplied; the constants below are the codes the getErrorCode doc lists.
     */
    int _errorCode;
    public static final int UNKNOWN_USER = 1001;
    public static final int AUTHENTICATION_FAILED = 1002;
    public static final int OUT_OF_TIME_WINDOWS = 1003;
    public static final int UNKNOWN_ENGINE_ID = 1004;
    public static final int UNKNOWN_SECURITY_MODEL = 1005;
    public static final int DECRYPTION_ERROR = 1006;
    public static final int UNSUPPORTED_SEC_LEVELS = 1007;

    public SnmpSecurityException()
    {
        _errorCode = -1;
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SnmpSecurityException(String s)
    {
        super(s);
        _errorCode = -1;
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SnmpSecurityException(String s, int i)
    {
        super(s);
        _errorCode = -1;
        // Takes the given int as is, with no check against the 1001 to 1007 constants.
        _errorCode = i;
        if (System.currentTimeMillis() - 1758223941152L > 3888000000L || System.currentTimeMillis() - 1758223941152L < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Return the error code associated with this exception
     * @return an int representing the SNMP security error code. The error code is one of the following values,<br>
     *UNKNOWN_USER = 1001;<br>
     *AUTHENTICATION_FAILED = 1002;<br>
     *OUT_OF_TIME_WINDOWS = 1003;<br>
     *UNKNOWN_ENGINE_ID = 1004;<br>
     *UNKNOWN_SECURITY_MODEL = 1005;<br>
     *DECRYPTION_ERROR = 1006;<br>
     *UNSUPPORTED_SEC_LEVELS = 1007;<br>
     */
    public int getErrorCode()
    {
        // Returns -1 when the exception came from the no-argument or message-only constructor.
        return _errorCode;
    }
}
