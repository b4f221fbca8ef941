package com.fenbetix.util;

import java.io.PrintStream;

public class HexDumper
{
    private static final int bytesPerLine = 16;

	private HexDumper()
	{
	}

	/**
	 * Converts with the platform default charset and prints to System.out, dropping trailing zero
	 * bytes.
	 */
	public static void hexDump(String data)
	{
		if(data == null)
			return;
		else
        	hexDump(data.getBytes());
	}

    public static void hexDump(byte data[], PrintStream out)
    {
        hexDump(data, out, null);
    }

    public static void hexDump(byte data[], PrintStream out, AppLogger logger)
    {
		if(data == null)
			return;
		// trailing zero bytes are not printed
		int tail = data.length - 1;
		while(tail >= 0 && data[tail] == '\0')
			tail--;
		int len = tail + 1;

		HexDumper.hexDump(data, 0, len, out, logger);		
    }


	public static void hexDump(byte data[])
	{
        hexDump(data, System.out);
	}

	public static void hexDump(byte data[], int length)
	{
		if(data == null)
			return;
		else
			HexDumper.hexDump(data, 0, length);
	}

	public static void hexDump(byte data[], int offset, int length)
	{
		if(data == null)
			return;		
		else
			HexDumper.hexDump(data, offset, length, System.out);
	}

    public static void hexDump(byte[] data, int offset, int length,
          PrintStream out)
    {
        hexDump(data, offset, length, out, null);
    }

    /**
     * Prints the contents of a byte array in sort of hex and ASCII dump style.
     * Each line holds up to 16 bytes in hexadecimal followed by the same bytes
     * as characters. The characters should be
     * any printable ASCII characters and all the non printable caracters are
     * represented with a '.'.
	 * @param data a byte[] holds the data.
	 * @param offset the starting position.
	 * @param length how many bytes to print.
	 * @param out output stream.
	 * @param logger the logger object.
     */
    public static void hexDump(byte[] data, int offset, int length,
          PrintStream out, AppLogger logger)
    {
		if(data == null)
		{
			out.println("can't hex dump null");
			return;
		}
        StringBuffer strBuff = new StringBuffer(256);
        int byteCount, lineOffset = 0, i;

		//print one line of data
		while(length > 0)
        {
			// a line holds at most bytesPerLine bytes
			byteCount = (length > bytesPerLine) ? bytesPerLine : length;

			//the first column is in hexadecimal
			for(i = 0; i < bytesPerLine; i++)
            {
				// Each byte takes three characters, so padding keeps the character column aligned
				// on a short last line.
				if(i >= byteCount)
					strBuff.append("   ");
				else
                {
                	// Positions past the end of the array print as blanks instead of throwing.
                	if(offset + lineOffset + i < data.length)
                    {
						strBuff.append(decToHex(data[offset + lineOffset + i]) + " ");
                    }
                    else
                    	strBuff.append("   ");
				}
			}
			strBuff.append("   ");

			//the second column is the string
			for(i = 0; i < byteCount; i++)
            {
				if(offset + lineOffset + i >= data.length)
					break;
				// Java bytes are signed, so values 0x80 to 0xFF are negative and caught by the <
				// 32 test.
				if(data[offset + lineOffset + i] < 32 ||
					 data[offset + lineOffset + i] > 127)
                {
					//non-printable ascii code
					strBuff.append(".");
				}
				else
                {
					//printable characters
					strBuff.append((char)data[offset + lineOffset + i]);
				}
			}

			//print out the current line
            String strOut = strBuff.toString();
            strBuff.setLength(0);

            if(logger == null)
				out.println(strOut);
            else
            {
            	logger.debug(strOut);
			}
			length -= bytesPerLine;
			// Stops once the array end is reached, even if length still has bytes left.
			if(offset + lineOffset + byteCount - 1 >= data.length)
				break;
			lineOffset += bytesPerLine;
		}
		return;
	}

    /**
     * Expects 0 to 15; for example, 11 gives 'B'.
     */
    private static char nibbleToHex(byte tmp)
    {
	    char c = (char)('0' + tmp);
	    if (tmp >= 10) c = (char)('A' + tmp - 10);
	    return c;
    }

	public static String decToHex(byte tmp)
    {
		StringBuffer strBuff = new StringBuffer();
		// Masking before the shift drops sign extension: (byte)0xAF gives "AF", not a negative
		// digit.
		strBuff.append(nibbleToHex((byte)((tmp&0xF0)>>4)));
        strBuff.append(nibbleToHex((byte)(tmp&0xF)));
	    return strBuff.toString();
    }

	public static void main(String[] args)
	{
	}
}
