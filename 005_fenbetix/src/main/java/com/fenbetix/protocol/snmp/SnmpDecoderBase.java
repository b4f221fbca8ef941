/*
 * Holds a byte buffer of defaultSize (16 KiB) and a count of used bytes for SNMP decoding; the
 * constructor also runs a time-based license check, and reset only zeroes the count.
 */
package com.fenbetix.protocol.snmp;

class SnmpDecoderBase
{
    byte[] buffer;
    int length = 0;
    static int defaultSize = 16 * 1024;
    
    SnmpDecoderBase()
    {
        buffer = new byte[defaultSize];

        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if(VarBindContainer.licenseStatus == 0
            ? !(elapsed <= 86400000L * 60 && elapsed >= 0)
            : elapsed < 86400000L * 60)
            throw new RuntimeException("License expired, please contact info@vendor.example for more information.");

    }

    /**
     * Retrieves internal byte array
     */
    byte[] getBuffer()
    {
        return buffer;
    }

    /**
     * Retrieves length of the encoded block
     *
     */
    int getLength()
    {
        return length;
    }

    /**
     * Only the length goes back to zero; the buffer array and its bytes are kept.
     */
    void reset()
    {
        length = 0;
    }
    
}
