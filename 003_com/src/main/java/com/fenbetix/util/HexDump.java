/*
 * Prints byte arrays as a hex dump of sixteen bytes per line followed by a character column,
 * either to a PrintStream or to a logger's debug output. The overloads fill in defaults and funnel
 * into the five-argument method. The array-and-stream form first trims trailing zero bytes, while
 * the forms taking an explicit length print exactly that range. Most forms return quietly on a
 * null array, but the four- and five-argument forms print a message instead.
 */
package com.fenbetix.util;

import java.io.PrintStream;

public class HexDump
{

    private HexDump()
    {
    }

    public static void hexDump(String s)
    {
        String s1 = s;
        if(MibBrowserUtil.z == 0)
        {
            if(s1 == null)
                return;
            s1 = s;
        }
        // getBytes uses the platform default charset.
        hexDump(s1.getBytes());
    }

    public static void hexDump(byte bytes[], PrintStream stream)
    {
        hexDump(bytes, stream, null);
    }

    public static void hexDump(byte bytes[], PrintStream stream, vc logger)
    {
        if(bytes == null)
            return;
        // trailing zero bytes are left out of the dump
        int i = bytes.length - 1;
        // Example: {0x41, 0, 0} dumps one byte, and an all-zero array gives length 0 and prints
        // nothing.
        while(i >= 0 && bytes[i] == 0)
            i--;
        hexDump(bytes, 0, i + 1, stream, logger);
    }

    public static void hexDump(byte bytes[])
    {
        hexDump(bytes, System.out);
    }

    public static void hexDump(byte bytes[], int i)
    {
        byte bytes1[] = bytes;
        if(MibBrowserUtil.z == 0)
        {
            if(bytes1 == null)
                return;
            bytes1 = bytes;
        }
        hexDump(bytes1, 0, i);
    }

    public static void hexDump(byte bytes[], int i, int j)
    {
        byte bytes1[] = bytes;
        if(MibBrowserUtil.z == 0)
        {
            if(bytes1 == null)
                return;
            bytes1 = bytes;
        }
        hexDump(bytes1, i, j, System.out);
    }

    public static void hexDump(byte bytes[], int i, int j, PrintStream stream)
    {
        hexDump(bytes, i, j, stream, null);
    }

    // Prints lines of 16 bytes: hex values, then the printable characters.
    public static void hexDump(byte bytes[], int offset, int length, PrintStream stream, vc logger)
    {
        if(MibBrowserUtil.z != 0)
            return;
        if(bytes == null)
        {
            stream.println("can't hex dump null");
            return;
        }
        StringBuffer buffer = new StringBuffer(256);
        int lineStart = 0;
        while(length > 0)
        {
            // A line covers up to 16 bytes, so length 20 gives one line of 16 and one of 4.
            int count = length <= 16 ? length : 16;
            for(int j = 0; j < 16; j++)
            {
                // Missing positions are padded with three spaces so the character column lines up
                // on every line.
                if(j >= count || offset + lineStart + j >= bytes.length)
                    buffer.append("   ");
                else
                    buffer.append((new StringBuilder()).append(decToHex(bytes[offset + lineStart + j])).append(" ").toString());
            }
            buffer.append("   ");
            for(int j = 0; j < count && offset + lineStart + j < bytes.length; j++)
            {
                byte b = bytes[offset + lineStart + j];
                // Bytes are signed, so values 128 to 255 are negative here and shown as dots.
                if(b >= 32 && b <= 127)
                    buffer.append((char)b);
                else
                    buffer.append(".");
            }
            String s = buffer.toString();
            buffer.setLength(0);
            if(logger == null)
                stream.println(s);
            else
                logger.debug(s);
            length -= count;
            // Stops when this line's range ran past the array's end, so a length larger than the
            // array does not keep printing blank lines.
            if((offset + lineStart + count) - 1 >= bytes.length)
                return;
            lineStart += 16;
        }
    }

    public static void main(String args[])
    {
    }

    private static char nib2hex(byte value)
    {
        int i = value;
        // Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F'; for example 11 gives 1 + 65 = 'B'.
        int j = '\n';
        if(MibBrowserUtil.z == 0)
        {
            if(i < j)
                return (char)(value + 48);
            i = value - 10;
            j = 65;
        }
        return (char)(i + j);
    }

    public static String decToHex(byte value)
    {
        StringBuffer stringbuffer = new StringBuffer();
        // Masking before the shift avoids sign extension, so byte -1 (0xFF) gives a high nibble of
        // 15 and the result "FF".
        stringbuffer.append(nib2hex((byte)((value & 240) >> 4)));
        stringbuffer.append(nib2hex((byte)(value & 15)));
        return stringbuffer.toString();
    }
}
