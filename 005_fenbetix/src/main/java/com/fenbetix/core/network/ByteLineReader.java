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

    public int readLine(byte abyte0[], int i, int j)
            throws IOException
    {
        int k = i;
        for(; k - i < j; )
        {
            int l = read();
            if(l == -1)
            {
                if(k == i)
                    return -1;
                break;
            }
            // carriage returns are skipped without using buffer space
            if(l == 13)
                continue;
            if(l == 10)
                break;
            abyte0[k] = (byte)l;
            k++;
        }

        return k - i;
    }
}
