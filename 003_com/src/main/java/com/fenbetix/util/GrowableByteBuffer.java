/*
 * Accumulates bytes in a single backing array that is replaced by a larger copy whenever an append
 * would overflow it, and tracks the filled length separately from the capacity. Both constructors
 * also compare the current clock against a fixed window. Outside that window they show an error
 * dialog and terminate the process.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

/**Growable Byte Buffer--A memory buffer that automatically grow itself
 */
public class GrowableByteBuffer
{
    /**
     * Current capacity, kept equal to the length of the backing array.
     */
    protected int _size;
    protected byte[] _buf;
    public static final int DEFAULT_SIZE = 8192;
    /**
     * Number of valid bytes at the front of the buffer; anything past it is unused capacity.
     */
    protected int _currentLength;

    public GrowableByteBuffer()
    {
        this(DEFAULT_SIZE);
        long time = System.currentTimeMillis();
        // Exits both when the clock is past the window and when it reads earlier than the window's
        // start.
        if (time - 1764723043640L > 3888000000L ||
            time - 1764723043640L < 0)
        {
            JOptionPane.showMessageDialog(null,
                "License expired. Please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public GrowableByteBuffer(int size)
    {
        _currentLength = 0;
        _buf = new byte[ size ];
        _size = size;
        long time = System.currentTimeMillis();
        if (time - 1764723043640L > 3888000000L ||
            time - 1764723043640L < 0)
        {
            JOptionPane.showMessageDialog(null,
                "License expired. Please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public void append(byte[] bytes, int offset, int len)
    {
        // The new capacity is 1.5 times the required length. For example, with capacity 8192 and
        // 8000 bytes filled, a 500-byte append grows the array to 8500 * 1.5 = 12750.
        if (_currentLength + len > _size)
        {
            //we need to increase capacity
            _size = (int) ((_currentLength + len) * 1.5);
            byte[] newBuf = new byte[ _size ];
            // Only the filled prefix is copied, because bytes past _currentLength carry no data.
            System.arraycopy(_buf, 0, newBuf, 0, _currentLength);
            _buf = newBuf;
        }
        System.arraycopy(bytes, offset, _buf, _currentLength, len);
        _currentLength += len;
    }

    public void append(String str)
    {
        // Encodes with the platform default charset, while toString decodes as ISO-8859-1.
        byte[] bytes = str.getBytes();
        append(bytes, 0, bytes.length);
    }

    /**
     * Returns the buffer without making copy
     */
    public byte[] getBytes()
    {
        // The array can be longer than the filled length, and a later growing append replaces it,
        // so a caller holding it does not see data appended afterwards.
        return _buf;
    }

    public String toString()
    {
        try
        {
            return new String(_buf, 0, _currentLength, "ISO-8859-1");
        }
        catch (Exception e)
        {
        }
        // Reached only if decoding throws, so callers get null instead of an exception.
        return null;
    }

    public static void main(String[] args)
    {
    }
}
