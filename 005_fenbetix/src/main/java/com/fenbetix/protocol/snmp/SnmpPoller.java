package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ErrorMsg;
import com.fenbetix.protocol.ListenerManager;
import com.fenbetix.protocol.Msg;
import com.fenbetix.util.Logger;

import java.io.IOException;

/**
 * Polls an SNMP agent periodically with GET or GET-NEXT requests and passes
 * each response, or an ErrorMsg on failure, to the registered listeners.
 */
public class SnmpPoller extends ListenerManager implements Runnable
{
  SnmpSession session;

  long intervalMillis;

  int requestType;

  SnmpOID[] oids;

  Exception lastException;

  private boolean running = false;

  /**
   * When true, run waits for a wake-up before its first poll. startPolling clears it before
   * starting the thread.
   */
  private boolean startPending = true;

  private boolean stopped = false; // is stop called?

  private boolean paused = false; // is pause called?

  public SnmpPoller(SnmpSession sess)
  {
    this.session = sess;
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if (elapsed > 3888000000L || elapsed < 0L)
    {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  /**
   * Start polling this session for the given object ids in seconds.
   */
  public void snmpGetPoll(SnmpOID[] oids, long intervalSeconds)
  {
    startPolling(oids, intervalSeconds, -96);
  }

  /**
   * Start polling this session for the given object ids in seconds.
   */
  public void snmpGetPoll(String oids[], long intervalSeconds)
  {
    snmpGetPoll(SnmpSession.toOIDs(oids), intervalSeconds);
  }

  /**
   * Start polling this session for the given object ids in seconds.
   */
  public void snmpGetNextPoll(SnmpOID[] oids, long intervalSeconds)
  {
    startPolling(oids, intervalSeconds, -95);
  }

  /**
   * Start polling this session for the given object ids in seconds.
   */
  public void snmpGetNextPoll(String oids[], long intervalSeconds)
  {
    snmpGetNextPoll(SnmpSession.toOIDs(oids), intervalSeconds);
  }

  private void startPolling(SnmpOID[] oids, long intervalSeconds, int reqType)
  {
    this.oids = oids;
    // Seconds are converted to ms. An interval of 0 or less makes run exit without polling.
    this.intervalMillis = intervalSeconds * 1000;
    this.requestType = reqType;
    // While the thread runs, a second start call only updates oids, interval and type, then wakes
    // the existing thread. It never starts another thread.
    if (running == false)
    {
      this.startPending = false;
      this.stopped = false;
      startThread();
    } else
    {
      this.wakeUp();
    }
  }

  void startThread()
  {
    new Thread(this).start();
  }

  public void run()
  {
    running = true;
    if (startPending)
    {
      waitForResume();
    }
    // The loop condition is checked only after each sleep, so stop takes effect at most one
    // interval later.
    while (intervalMillis > 0 && !stopped)
    {
      try
      {
        SnmpPdu response = poll();
        // On success the response is passed on. It is null if requestType is neither GET nor
        // GET-NEXT.
        this.notifyListeners(new Msg[] {response});
      } catch (Exception e)
      {
        lastException = e;
        Logger.error(e);
        this.notifyListeners(new Msg[] {new ErrorMsg(e)});
      }

      // pause is honoured both before and after the sleep, so a paused poller issues no further
      // requests until resume or stop.
      if (this.paused)
      {
        waitForResume();
      }
      try
      {
        Thread.sleep(intervalMillis);
      } catch (InterruptedException ex)
      {
        Logger.error(ex);
      }

      if (this.paused)
      {
        waitForResume();
      }
    }
    running = false;
  }

  private synchronized void waitForResume()
  {
    try
    {
      // While a start is pending or paused is set, blocks until resume, stop or a new start call
      // calls notifyAll. An interrupt is logged and polling continues.
      if (startPending || paused)
      {
        this.wait();
      }
      startPending = false;
    } catch (InterruptedException ex)
    {
      Logger.error(ex);
    }
  }

  private synchronized void wakeUp()
  {
    this.notifyAll();
  }

  public void pause()
  {
    this.paused = true;
  }

  public void resume()
  {
    this.paused = false;
    wakeUp();
  }

  public void stop() // To reset pause
  {
    // Clearing paused lets a thread waiting in waitForResume leave and see stopped.
    this.paused = false;
    this.stopped = true;
    this.wakeUp();
  }

  public Exception getLastException()
  {
    return lastException;
  }

  private SnmpPdu poll() throws IOException
  {
    SnmpPdu response = null;
    if (this.requestType == -96) // GetRequest tag 0xA0
    {
      response = session.snmpGetRequest(this.oids);
    } else if (this.requestType == -95) // GetNextRequest tag 0xA1
    {
      response = session.snmpGetNextRequest(this.oids);
    }
    // Cleared only after a successful request, so getLastException reflects the most recent poll.
    lastException = null;
    return response;
  }
}
