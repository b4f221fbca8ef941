package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.JOptionPane;

/** 
 * A character-stream reader that reads an array of bytes
 * a line at one time rather than reading it one character
 * at one time.<p>
 * It hides the difference between the carriage-return and
 * the line-feed.
 */
public class LineReader extends BufferedReader
{
    /**
     * Constructing this reader runs the license check and the time-window check. Outside the
     * window it shows a dialog and exits the JVM.
     */
    public LineReader(Reader in)
    {
        super(in);
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Valid for 120 days from a fixed start time; a clock set before it also fails
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     *  Reads a line from the current position in the stream 
     * and stores the line in a byte array.
     * <p>
     * A reply of the ping request from the remote host that
     * supports character '<code>ping</code>' may look like this:
     * <p>
     *
     * <pre> ping 127.0.0.1
     * PING 127.0.0.1 (127.0.0.1): 56 data bytes
     * 64 bytes from 127.0.0.1: icmp_seq=0 ttl=255 time=0.2 ms
     * 
     * --- 127.0.0.1 ping statistics ---
     * 4 packets transmitted, 4 packets received, 0% packet loss
     * round-trip min/avg/max = 0.0/0.0/0.2 ms</pre>
     *
     * <p>
     * To read the reply line by line, you can use the following code:
     * <p>
     * <pre>byte[] bs = <font color='red'>new byte[16384]</font>;
     *LineReader lr = new LineReader(new InputStreamReader(inputStream));
     *int length = lr.readLine(bs, <font color='red'>0</font>, bs.length);
     *while (length != -<font color='red'>1</font>) {
     *    ...
     *    length = lr.readLine(bs, <font color='red'>0</font>, bs.length);
     *}</pre>
     *
     *<p>
     * Remember to allocate a byte array that is long enough for accommodating 
     * a long line. If the line is too long to be stored into the byte array, 
     * this method will return <code>bs.length</code>.  It is impossible to 
     * know exactly how many bytes you need if the line is too long. If you read
     * the stream again while the line remains unread, from this example it will
     * return the rest part of the line not the next line.  
     *
     * @param   byteArray the byte array that holds the data.
     * @param   offset the offset byte array from where to store the data.
     * @param   byteCount the size of the data that should be read.
     * @return  the length of the data that have been read.
     * @exception IOException if an I/O error occurs.
     */
    public int readLine(byte[] byteArray, int offset, int byteCount)
        throws IOException
    {
    	// i is the absolute write index into byteArray, and the count returned is i - offset.
    	int i = offset;
        // Reading stops after byteCount stored characters without consuming the line end, so the
        // next call continues the same line. Dropped '\r' characters are not counted.
        while ((i - offset) < byteCount) {
            int c = read();

            if (c == -1) {
                // -1 means the stream ended before anything was stored. A final line without '\n'
                // returns its length, and an empty line returns 0.
                return i == offset? -1 : i - offset;
            } else if (c == '\r') {
                // Every '\r' is dropped wherever it appears. So "\r\n" ends a line just as "\n"
                // does, and a lone '\r' never ends one.
                continue;
            } else if (c == '\n') {
                break;
            }
            
            // Only the low 8 bits of each char are kept, so characters above 255 change.
            byteArray[i++] = (byte)c;
        }

        return i - offset;
    }
}
