/*
 * Creates AlarmDataHandler instances from the MBean server and arguments stored at construction.
 * The constructor first checks a 45-day window measured from a fixed reference timestamp. When the
 * window has passed, it shows an error dialog and exits the JVM. If AlarmDataHandler.flag is
 * already set, it exits with the comparison result as its status.
 */
package com.fenbetix.server.alarm;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;
import com.fenbetix.util.AppLogger2;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

public class LicensedHandlerFactory implements DataHandlerFactory
{
     MBeanServer _mbeanServer;
    Object[] _args;

    public LicensedHandlerFactory(MBeanServer mbeanServer, Object[] args)
    {
        boolean flag = AlarmDataHandler.flag;
        _mbeanServer = mbeanServer;
        _args = args;

        //expired when more than 45 days have passed since the reference time, or the clock is set before it
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        // 3888000000 ms is 45 days. val is 1 past the window, 0 exactly at it, and -1 before it.
        int val = Long.compare(elapsed, 3888000000L);
        if (!flag)
        {
            if (val > 0 || elapsed < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
        else
        {
            System.exit(val);
        }

        if (AppLogger2.licensed)
        {
            // This is only reached with flag false, so it sets AlarmDataHandler.flag to true,
            // which AlarmBroadcaster reads.
            AlarmDataHandler.flag = !flag;
        }
    }

    public DataHandler newDataHandler()
    {
        return new AlarmDataHandler(_mbeanServer, _args);
    }
}
