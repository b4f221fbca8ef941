package com.fenbetix.protocol.snmp;

import java.io.IOException;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.ListenerManager;
import com.fenbetix.protocol.ProtocolError;
import com.fenbetix.protocol.Result;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

/**
 * You can use this class to poll an SNMP agent. <p>
 *
 * Poll results and errors are passed to the registered listeners.
 */
public class SnmpPoller extends ListenerManager implements Runnable
{
	/**
	 * Polls one agent on its own thread and passes each result or error to the listeners.
	 */
	SnmpSession agent;
	SnmpOID[] oids;
	int requestType;
	long pollIntervalMillis;
	Exception lastException = null;

	private boolean running = false;
	private boolean pollImmediately = true;
	private boolean stopped = false;
	private boolean paused = false;

	/**
	 * Constructor
	 * @param agent the agent used for polling
	 */
	public SnmpPoller(SnmpSession agent) 
	{
		this.agent = agent;
		LicenseCheck.go();
		//expires 120 days after the reference time, or when the clock is set before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0)
		{
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Start SNMP polling by sending out GetRequest every "seconds" seconds.
	 * @param oids OIDs to poll
	 * @param seconds polling interval in seconds
	 */
	public void snmpGetPoll(SnmpOID[] oids, long seconds)
	{
		startPolling(oids, seconds, -96); //GetRequest
	}

	public void snmpGetPoll(String[] oids, long seconds)
	{
		snmpGetPoll(SnmpSession.toOids(oids), seconds);
	}

	/**
	 * Same as the other one except that it send out an SNMP GetNextRequest
	 * instead of GetRequest.
	 * @see #snmpGetPoll
	 */
	public void snmpGetNextPoll(SnmpOID[] oids, long seconds)
	{
		startPolling(oids, seconds, -95); //GetNextRequest
	}

	public void snmpGetNextPoll(String[] oids, long seconds)
	{
		snmpGetNextPoll(SnmpSession.toOids(oids), seconds);
	}

	private void startPolling(SnmpOID[] oids, long seconds, int reqType) 
	{
		this.oids = oids;
		pollIntervalMillis = seconds * 1000;
		requestType = reqType;
		stopped = false;
		if (!running)
		{
			// A fresh start turns off the initial wait, so the first poll goes out at once.
			pollImmediately = false;
			startThread();
		}
		else
		{
			// While the thread is running, the new OIDs, interval and type take effect on the next
			// loop, and any paused or waiting thread is woken.
			wakeWaiters();
		}
	}

	void startThread() 
	{
		new Thread(this).start();
	}

	public void run() 
	{
		running = true;
		boolean first = pollImmediately;
		// The loop ends when the interval is zero or below, so a zero-second poll sends at most
		// one request.
		while (first ? true : (pollIntervalMillis > 0)) 
		{
			if (first)
			{
				//wait until notified before the first poll
				first = false;
				// Blocks until wakeWaiters is called by resume, stop or a new startPolling.
				awaitResume();

				continue;
			}

			// Stop is checked only here, so a stop during the sleep takes effect after the sleep
			// ends.
			if (stopped)
				break;

			SnmpPdu result = null;
			try 
			{
				result = buildPdu();
				notifyListeners(new Result[] {result});
			}
			catch (Exception ex) 
			{
				lastException = ex;
				Logger2.error(ex);
				notifyListeners(new Result[] {new ProtocolError(ex)});
			}

			// Pause is checked both before and after the sleep, so a pause set at either point
			// holds the next poll.
			synchronized (this)
			{
				if (paused)
					awaitResume();
			}

			try
			{
				// An interrupt only cuts the sleep short and is logged; it does not end the loop.
				Thread.sleep(pollIntervalMillis);
			}
			catch (InterruptedException ex)
			{
				Logger2.error(ex);
			}

			synchronized (this)
			{
				if (paused)
					awaitResume();
			}
		}
		running = false;
	}

	private synchronized void awaitResume()
	{
		try
		{
			wait();
		}
		catch (InterruptedException ex)
		{
			Logger2.error(ex);
		}
	}

	private synchronized void wakeWaiters()
	{
		notifyAll();
	}

	/**
	 * Pause the polling just started.
	 * @see #resume
	 */
	public void pause()
	{
		paused = true;
	}

	/**
	 * Resume the paused polling.
	 * @see #pause
	 */
	public void resume()
	{
		paused = false;
		wakeWaiters();
	}

	/**
	 * Stop the polling just started
	 */
	public void stop()
	{
		paused = false;
		stopped = true;
		wakeWaiters();
	}

	/**
	 * Get the last exception happened during the polling. <p>
	 */
	public Exception getLastException() 
	{
		return lastException;
	}

	private SnmpPdu buildPdu() throws IOException 
	{
		SnmpPdu pdu = null;
		
		if (requestType == -96)
			pdu = agent.snmpGetRequest(oids);
		else if (requestType == -95)
			pdu = agent.snmpGetNextRequest(oids);

		// This clears the previous error only after a request has completed without throwing.
		lastException = null;

		return pdu;
	}
} //class
