package com.fenbetix.snmp.pdu;

/**
 * The bits of an SNMP PortList or BITS value: bit 0 is the most significant bit of the first
 * byte, as PortList numbers ports.
 */
public class PortBitmap
{
    private byte[] _bytes;

    public PortBitmap(int initialBytes)
    {
        _bytes = new byte[initialBytes];
    }

    public void setValue(byte[] value)
    {
        // Copied, so later changes to the caller's array do not alter the bitmap.
        _bytes = value.clone();
    }

    /**
     * False for a bit past the end of the value.
     */
    public boolean get(int bit)
    {
        int index = bit / 8;
        if (index >= _bytes.length)
            return false;
        // For example, bit 9 is in byte 1 with a shift of 6, which is the second most significant
        // bit of that byte.
        return ((_bytes[index] >> (7 - bit % 8)) & 1) != 0;
    }
}
