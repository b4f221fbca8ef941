/*
 * Reads characters from a buffered Reader and stores one line as bytes, one byte per character.
 * Construction runs a clock check and throws a RuntimeException outside a fixed window.
 */
package com.fenbetix.core.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ByteLineReader
        extends BufferedReader
{
    public ByteLineReader(Reader reader)
    {
        super(reader);
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Returns the count of bytes stored, or -1 only when the stream ends before any byte. A bare
     * "\n" gives 0. For "ab\r\n" with maxLength 10 it stores 'a','b' and returns 2. On reaching
     * maxLength it stops without reading the terminator, so the rest of the line comes back on the
     * next call.
     */
    public int readLine(byte buf[], int offset, int maxLength)
            throws IOException
    {
        int k = offset;
        for(; k - offset < maxLength; )
        {
            int c = read();
            if(c == -1)
            {
                if(k == offset)
                    return -1;
                break;
            }
            // carriage returns are skipped without using buffer space
            if(c == 13)
                continue;
            if(c == 10)
                break;
            // Keeps only the low 8 bits of the char, so characters above 255 lose their high bits.
            buf[k] = (byte)c;
            k++;
        }

        return k - offset;
    }
}
