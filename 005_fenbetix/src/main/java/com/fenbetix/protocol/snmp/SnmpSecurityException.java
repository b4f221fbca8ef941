/*
 * Defines a decoding exception for SNMP security failures; each of the three constructors passes
 * its message and error code to the parent, then runs the same license time check.
 */
package com.fenbetix.protocol.snmp;

class SnmpSecurityException extends SnmpDecodingException
{
    public SnmpSecurityException()
    {
        super();

        // Throws a RuntimeException instead when the current time is before a fixed instant or
        // more than 86400000 * 60 ms (60 days) after it.
        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(!(elapsed <= 86400000L * 60 && elapsed >= 0))
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");
    }

    public SnmpSecurityException(String msg)
    {
        super(msg);

        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(!(elapsed <= 86400000L * 60 && elapsed >= 0))
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");

    }

    public SnmpSecurityException(String msg, int error)
    {
        super(msg, error);

        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(!(elapsed <= 86400000L * 60 && elapsed >= 0))
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");

    }
}
