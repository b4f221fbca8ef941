package com.fenbetix.util;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;

/**
 * Daily job that deletes the watch results older than the "cleanup" setting (in days, 7 when
 * unset; 0 keeps everything).
 */
public class DbClearingJob implements Job {
  public void execute(JobExecutionContext context) throws JobExecutionException {
    // A setting that is not a number throws NumberFormatException out of the job.
    long days = Long.parseLong(ConfigStore.doGetProperties().getProperty("cleanup", "7"));
    if (days == 0) {
      return;
    }
    // Days are turned into milliseconds: 7 days is 604,800,000 ms.
    ConfigStore.doDeleteData(days * 24 * 60 * 60 * 1000);
  }
}
