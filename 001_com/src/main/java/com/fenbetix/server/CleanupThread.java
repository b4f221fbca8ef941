/*
 * Periodically asks ConfigStore to delete stored data and repeats every 30 minutes for the life of
 * the thread. A failure in either the delete or the sleep is logged, and the loop carries on.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.util.AppLogger2;

public class CleanupThread extends Thread
{
    public void run()
    {
        int mode = Message.mode;
        long duration = Long.parseLong(ConfigStore.doGetProperties().getProperty("cleanup", "7"));
        if (mode == 0)
        {
            // In mode 0, a cleanup value of 0 days ends the thread before any deletion.
            if (duration == 0)
            {
                return;
            }
            else
            {
                // For example, the default 7 days becomes 7 * 86400000 = 604800000 ms.
                duration = duration * 24 * 60 * 60 * 1000;//days to milliseconds
            }
        }
        else
        {
            // Outside mode 0 the property is ignored and 0 is passed to every delete.
            duration = 0;
        }

        while (true)
        {
            try
            {
                ConfigStore.doDeleteData(duration);
            }catch (Exception ex)
            {
                AppLogger2.error(ex);
            }
            try
            {
                Thread.sleep(60*30*1000);//30分钟
            }catch (Exception ex)
            {
                AppLogger2.error(ex);
            }
        }
    }
}
