/*
 * Keeps one Quartz scheduler in static state. start() creates and starts it, schedules a repeating
 * job per watch item from x.doGetWatchItems, then adds a job of class lb every 24 hours. Each
 * watch item's job and trigger are both named by its ID, and the item reaches the sd job through
 * the data map key "monitor". removeSchedule unschedules by that same ID. Scheduling errors are
 * logged, not thrown.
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

public class JobScheduler 
{
   private JobScheduler () {}
   private static Logger _logger = Logger.getLogger (JobScheduler.class.getName ());
   /**
    * Set only by start(). Until then it is null, and addScheduleJob would throw
    * NullPointerException.
    */
   private static Scheduler _scheduler;
   private static JobScheduler _instance = null;
   private static Hashtable _scheduleIDs = new Hashtable ();
   public static JobScheduler getInstance () 
   {
      if (_instance == null)
      {
         _instance = new JobScheduler ();
      }
      return _instance;
   }
   public static void start ()
   {
      StdSchedulerFactory factory = new StdSchedulerFactory ();
      // Any failure is only logged. If loading watch items throws, the daily job is never added.
      try {
         _scheduler = factory.getScheduler ();
         _scheduler.start ();
         scheduleWatchItems ();  
         addDbClearingSchedule ();
      }
      catch (Exception e)
      {
         _logger.error (e);
      }
   }
   
   private static void addDbClearingSchedule ()
   {
      _logger.info ("To start db clearing schedule");
      // Fires once now, then every 24 hours, with job and trigger both named "daily".
      Trigger trigger = (Trigger) TriggerBuilder.newTrigger ()
         .withIdentity ("daily")
         .startNow ()
         .withSchedule (SimpleScheduleBuilder
            .simpleSchedule ().withIntervalInHours (24).repeatForever ())
         .build ();
         
       JobDetail job = JobBuilder.newJob (lb.class)
         .withIdentity ("daily").build ();
       
       try 
       {   
          _scheduler.scheduleJob (job, trigger);
       }
       catch (SchedulerException e)
       {
          _logger.error (e);
       }
   }

   static void scheduleWatchItems () throws Exception
   {
      ArrayList itemList = com.fenbetix.app.mibbrowser.monitor.x.doGetWatchItems ();
   
      for (int i=0; i<itemList.size(); i++)
      {
         com.fenbetix.app.mibbrowser.monitor.y item = (com.fenbetix.app.mibbrowser.monitor.y) itemList.get(i);
         getInstance ().addScheduleJob (item);
      }
   }
    

   public void addScheduleJob (com.fenbetix.app.mibbrowser.monitor.y item) 
   {  
      // The ID string names both job and trigger, so removeSchedule can find the trigger. A
      // duplicate ID makes scheduleJob fail, and that failure is logged.
      String jobIdstr = String.valueOf(item.getID());
      // Fires now, then every getInterval() seconds; an interval of 30 fires at 0, 30, 60 s and so
      // on.
      Trigger trigger = (Trigger) TriggerBuilder.newTrigger ().withIdentity (jobIdstr)
         .startAt (new Date ())
         .withSchedule (SimpleScheduleBuilder.simpleSchedule ()
            .withIntervalInSeconds (item.getInterval ())
            .repeatForever ())
         .build ();
      JobDataMap dataMap = new JobDataMap ();
      dataMap.put ("monitor", item); 
       
      JobDetail job = JobBuilder.newJob (sd.class)
         .withIdentity (jobIdstr)
         .usingJobData (dataMap)
         .build ();
       
      try {        
         _scheduler.scheduleJob (job, trigger);
      }
      catch (SchedulerException e)
      {
         _logger.error (e);
      }
    }
   
   public void removeSchedule (int id)
   {
      String jobId = String.valueOf (id);
      try
      {
         // Calls made before start() do nothing.
         if (_scheduler == null)
            return;
         // Removes the trigger. Quartz then drops a non-durable job left without triggers, and a
         // missing ID just returns false.
         _scheduler.unscheduleJob (TriggerKey.triggerKey (jobId));
      }
      catch (SchedulerException e)
      {
         _logger.error (e);
      }
   }

}
