package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.app.mibbrowser.monitor.WatchItemTableModel;
import com.fenbetix.app.mibbrowser.monitor.WatchTableHelper;

import java.util.ArrayList;

/**
 * Polls the watch items and sends the resulting table model. Optionally saves the result
 * and checks the thresholds.
 */
final class WatchPollThread extends Thread
{
    final boolean saveAndThreshold;

    /**
     * @param saveAndThreshold true to save the result and check its thresholds
     */
    WatchPollThread(boolean saveAndThreshold)
    {
        this.saveAndThreshold = saveAndThreshold;
    }

    public void run()
    {
        ArrayList list = ConfigStore.doGetWatchItems();
        int size = list.size();
        // With no watch items, nothing is sent, saved or kept as the previous model.
        if (size == 0)
        {
            return;
        }
        WatchItemTableModel snmpTableModel = WatchTableHelper.getNewSnmpTableModel((WatchItem[]) list.toArray(new WatchItem[size]));

        // Sent in every mode. Only mode 0 goes on to save, check thresholds and keep the model.
        WatchAlarmHandler.send(snmpTableModel);

        if (Message.mode == 0)
        {
            if (saveAndThreshold)
            {
                // The threshold check runs before the separate save of the result.
                WatchAlarmHandler.saveAndCheckThreshold(snmpTableModel);

                WatchAlarmHandler.saveResult(snmpTableModel);
            }

            // Kept after every mode-0 poll, whether or not it was saved.
            WatchAlarmHandler.setPreviousModel(snmpTableModel);
        }
    }
}
