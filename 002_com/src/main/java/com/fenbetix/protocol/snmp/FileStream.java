/*
 * Wraps one file as either a buffered input stream or a buffered output stream, chosen by
 * forReading, and decompresses with gzip when reading a name that ends in .gz. After the stream is
 * opened, the constructor runs the license check and the trial-time check, which end the process
 * with exit code 1 when the test fails. Callers then use read or write, or the raw stream getters,
 * and finish with close.
 */
package com.fenbetix.protocol.snmp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class FileStream {

    private InputStream input;
    private OutputStream output;

    private String fileName;

    /**
     * Starts true and is changed only in read mode, so in write mode the plain buffered output
     * branch is always taken.
     */
    private boolean plain = true;

    private static byte[] EMPTY_BYTES = new byte[0];
    private static final int EMPTY_LENGTH = EMPTY_BYTES.length;

    public FileStream(String aFileName, boolean forReading) throws java.io.IOException {
        fileName = aFileName;

        if (forReading) {
            plain = !aFileName.endsWith(".gz");

            if (!plain) {
                FileInputStream fin = new FileInputStream(aFileName);

                // plain is false here, so len is EMPTY_LENGTH, which is zero; reading into an
                // empty array takes no bytes, so the gzip stream starts at the file's first byte.
                int len = plain ? 0 : EMPTY_LENGTH;
                fin.read(new byte[len]);
                input = new GZIPInputStream(new BufferedInputStream(fin));
            } else {
                input = new BufferedInputStream(
                    new FileInputStream(aFileName));
            }
        } else {
            FileOutputStream fos = new FileOutputStream(aFileName);
            if (plain) {
                output = new BufferedOutputStream(fos);
            } else {
                fos.write(EMPTY_BYTES, 0, EMPTY_LENGTH);
                output = new GZIPOutputStream(new BufferedOutputStream(fos));
            }
        }

        LicenseCheck.go();

        // the trial ends 120 days after the fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // 120 * 24 * 3600000L is 120 days in milliseconds; a negative elapsed, meaning the clock
        // reads earlier than the start time, fails the test too.
        if (elapsed > 120 * 24 * 3600000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public int read(byte[] buf, int off, int len) throws java.io.IOException {
        return input.read(buf, off, len);
    }

    public void write(byte[] buf, int off, int len) throws java.io.IOException {
        output.write(buf, off, len);
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() throws java.io.IOException {
        if (output != null) {
            output.close();
        }

        // Output is closed first, and when both streams are null nothing happens.
        if (input == null) {
            return;
        }
        input.close();
    }
}
