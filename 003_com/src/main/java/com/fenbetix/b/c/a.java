/*
 * Wraps a Reader as a buffered reader whose constructor shows an error dialog and ends the process
 * once the current time falls outside a fixed window. It also adds a byte-array line reader that
 * drops carriage returns and stops at a line feed.
 */
package com.fenbetix.b.c;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.JOptionPane;

public class a extends BufferedReader
{
    public a(Reader in) {
        super(in);
        // Stops the program once the evaluation period has run out or the clock was set back
        final long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@licensing.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    /**
     * Copies characters into b from off onward, at most len of them, and returns how many were
     * stored. A line feed ends the line and is not stored, and carriage returns are skipped
     * without using space. Each character is cast to a byte, so values above 255 are cut down. It
     * returns -1 only when the stream ends before any byte was stored, so an empty line gives 0.
     * For "ab\r\ncd" with len 10, the first call stores 'a','b' and returns 2. If len is reached
     * first, the line feed is left unread.
     */
    public int readLine(final byte[] b, final int off, final int len) throws IOException {
        int i = off;
        while (i - off < len) {
            final int ch = this.read();
            if (ch == -1) {
                if (i == off) {
                    return -1;
                }
                break;
            }
            if (ch == 13) {
                continue;
            }
            if (ch == 10) {
                break;
            }
            b[i++] = (byte)ch;
        }
        return i - off;
    }
}
