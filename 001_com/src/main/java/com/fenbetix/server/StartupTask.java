package com.fenbetix.server;

import com.fenbetix.util.MonitorScheduler;

/**
 * Starts the scheduled polling of the watch items (and the daily clearing of old results) off the
 * thread that creates the watch handler.
 */
class StartupTask extends Thread
{
	final WatchAlarmHandler handler;

	StartupTask(WatchAlarmHandler handler)
	{
		// The thread name is what shows up for this thread in thread dumps and logs.
		super("StartupTask");
		this.handler = handler;
	}

	public void run()
	{
		MonitorScheduler.start();
	}
}
