/*
 * Runs periodic monitoring on a Quartz scheduler. start creates and starts the shared scheduler,
 * schedules one repeating MonitorJob per watch item from ConfigStore, and then adds a
 * DbClearingJob that repeats every 24 hours. Each watch's job and trigger share one identity, the
 * watch ID as a string, and the watch itself reaches its job through the JobDataMap under
 * "monitor". removeSchedule unschedules by that same ID, and addScheduleJob relies on the
 * scheduler that start has set.
 */
package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;

public class MonitorScheduler
{
	private static Logger _logger = Logger.getLogger(MonitorScheduler.class.getName());

	private static Scheduler _scheduler;

	private static MonitorScheduler _instance;


	private static Hashtable _scheduleIDs = new Hashtable();


	private MonitorScheduler()
	{
	}


	public static MonitorScheduler getInstance()
	{
		if (_instance != null)
		{
			return _instance;
		}

		_instance = new MonitorScheduler();

		return _instance;
	}


	public static void start()
	{
		final StdSchedulerFactory schedulFactory = new StdSchedulerFactory();

		try
		{
			_scheduler = schedulFactory.getScheduler();

			_scheduler.start();

			scheduleMonitorJobs();
			
			addDbClearingSchedule();
		}
		catch (Exception e)
		{
			// Failures are logged, not thrown, so a failure while scheduling the watch items also
			// skips the db clearing schedule.
			_logger.error(e);
		}
	}

	
	private static void addDbClearingSchedule()
	{
		_logger.info("To start db clearing schedule");
		// The trigger and job share the name "daily", so the job fires now and then every 24
		// hours.
		Trigger trigger = 
			TriggerBuilder.newTrigger()
					.withIdentity("daily")
					.startNow()
					.withSchedule(SimpleScheduleBuilder.simpleSchedule()
							.withIntervalInHours(24)
							.repeatForever())
					.build();
		
		JobDetail job = 
			JobBuilder.newJob(DbClearingJob.class)
					.withIdentity("daily")
					.build();
		
		try
		{
			_scheduler.scheduleJob(job, trigger);
		}
		catch (SchedulerException e)
		{
			_logger.error(e);
		}
	}


	static void scheduleMonitorJobs() throws Exception
	{
		// Every returned item gets a job, and each uses its own interval.
		ArrayList enableItems = ConfigStore.doGetWatchItems();
		for (int i = 0; i < enableItems.size(); i++)
		{
			WatchItem watch = (WatchItem) enableItems.get(i);

			MonitorScheduler.getInstance().addScheduleJob(watch);
		}
	}


	public void addScheduleJob(WatchItem watch)
	{
		final String watchID = String.valueOf(watch.getID());

		// The watch interval is in seconds: an interval of 30 fires now and then every 30 seconds.
		Trigger trigger = TriggerBuilder.newTrigger()
					.withIdentity(watchID)
					.startAt(new Date())
					.withSchedule(SimpleScheduleBuilder.simpleSchedule()
							.withIntervalInSeconds(watch.getInterval())
							.repeatForever())
					.build();
		
		JobDataMap dataMap = new JobDataMap();
		dataMap.put("monitor", watch);
		JobDetail job = JobBuilder.newJob(MonitorJob.class)
								.withIdentity(watchID)
								.usingJobData(dataMap).build();

		try
		{
			_scheduler.scheduleJob(job, trigger);
		}
		catch (SchedulerException e)
		{
			_logger.error(e);
		}
	}


	public void removeSchedule(int watchID)
	{
		final String _id = String.valueOf(watchID);

		try
		{
			// Returns quietly if start has not yet created a scheduler.
			if (_scheduler == null)
			{
				return;
			}

			// Only the trigger keyed by the watch ID is removed; the job of the same ID has no
			// trigger left to fire it.
			_scheduler.unscheduleJob(TriggerKey.triggerKey(_id));
		}
		catch (SchedulerException e)
		{
			_logger.error(e);
		}
	}
}
