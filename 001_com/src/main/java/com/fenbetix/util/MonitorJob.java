/*
 * Runs one monitoring pass as a Quartz job: it takes the WatchItem stored under "monitor" in the
 * merged job data map and wraps it in a one-row table model. It then hands that model to the alarm
 * handler three times, in order: send, save and check thresholds, then save the result.
 */
package com.fenbetix.util;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.app.mibbrowser.monitor.WatchItemTableModel;
import com.fenbetix.app.mibbrowser.monitor.WatchTableHelper;
import com.fenbetix.server.WatchAlarmHandler;

public class MonitorJob implements Job {
  public void execute(JobExecutionContext context) throws JobExecutionException {
    // The merged map joins the job detail's data with the trigger's data, and trigger entries
    // override job entries under the same key.
    WatchItem monitor = (WatchItem)context.getMergedJobDataMap().get("monitor");
    WatchItemTableModel model = WatchTableHelper.getNewSnmpTableModel(new WatchItem[]{monitor});
    WatchAlarmHandler.send(model);
    WatchAlarmHandler.saveAndCheckThreshold(model);
    WatchAlarmHandler.saveResult(model);
  }
}
