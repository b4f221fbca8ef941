package com.fenbetix.core.pool;

import com.fenbetix.util.LicenseCheck;

import javax.swing.JOptionPane;

/**
 * Creating this pool enforces a build-time validity window; outside it, construction ends the
 * process.
 */
public class TcpSocketPool extends ThreadPool2 implements WorkerPool
{
    public TcpSocketPool()
    {
        super();
        
        boolean checksDisabled = ThreadRegistry.checksDisabled;
        
        LicenseCheck.go();
        long delta = System.currentTimeMillis() - 1751597105580L;
        // 60*24*60*60*2000 = 10,368,000,000 ms, i.e. 120 days; status is -1 or 0 while delta is
        // within that span.
        int status = Long.compare(delta, 60L*24L * 60L * 60L /* 120 days in msec*/* 2000L);

        if(!checksDisabled)
        {
            // Valid only between the build time and 120 days after it
            if (status <= 0 && delta >= 0)
                return;

            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            status = 1;
        }
        // Also reached when checks are disabled, in which case status still holds the comparison
        // result.
        System.exit(status);
    }

    @Override
    public int getActiveThreadCount()
    {
        // Reports the busy-thread counter kept by ThreadPool2.
        return currentThreadsBusy;
    }
}
