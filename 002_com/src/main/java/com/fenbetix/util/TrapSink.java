/*
 * Adds a free-text description to a trap sink configuration, and each construction runs the same
 * license and time-window check as the other classes here.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.snmp.TrapSinkConfig;

public class TrapSink extends TrapSinkConfig
{
    /**
     * Starts empty rather than null, so getDescription returns a non-null string until
     * setDescription is called.
     */
    private String description = "";

    public TrapSink(String key, int port, String communityString, int version, boolean enable)
    {
        super(key, port, communityString, version, enable);
        LicenseCheck.go();
        // exits when the license period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            // System.exit ends the whole JVM, so no exception reaches the caller of this
            // constructor.
            System.exit(1);
        }
    }

    public void setDescription(String desc)
    {
        description = desc;
    }

    public String getDescription()
    {
        return description;
    }
}
