/*
 * Groups trap entries by scheduled time through add, then, when the thread runs, sends the groups
 * in insertion order, sleeping before each one. Each group stores its delay relative to the
 * previously added time rather than an absolute time, so add calls must come in ascending time
 * order and before start. stopScheduler sets the stop flag and interrupts any sleep.
 */
package com.fenbetix.protocol.snmp;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

public class TrapScheduler extends Thread
{
	TrapSession trapSession;
	long lastTime = 0;
	Hashtable schedulesByTime = new Hashtable();
	ArrayList schedules = new ArrayList();
	boolean stopped = false;

	public TrapScheduler(TrapSession s)
	{
		trapSession = s;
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
	
	public void stopScheduler(){
		stopped = true;
		interrupt();
	}
	
	public void run()
	{
		try
		{
			// n is read once, so groups added after run starts are not sent.
			for (int i = 0, n = schedules.size(); i < n; ++i)
			{
				if (stopped)
					return;

				PendingEntry pend = (PendingEntry)schedules.get(i);

				// Example: adds at 1000, 1000 and 3000 give two groups with delays 1000 and 2000;
				// the second entry at 1000 joins the first group.
				if (pend.timestamp > 0)
					sleep(pend.timestamp);
				
				sendTrapBatch(pend);
			}
		}
		catch (InterruptedException ignored)
		{
		}
		catch (Exception err)
		{
			Logger2.error(err);
		}
	}

	private void sendTrapBatch(PendingEntry pend)
	{
		ArrayList list = pend.items;
		for (int j = 0, m = list.size(); j < m; ++j)
		{
			TrapEntry entry = (TrapEntry)list.get(j);
			// Each entry is sent count times, so a count of zero or less sends nothing.
			for (int k = 0; k < entry.count; ++k)
			{
				SnmpDataType data = entry.trap;
				if (data instanceof SnmpV1Trap)
				{
					SnmpV1Trap trap = (SnmpV1Trap)data;
					if( entry.address != null)
					{
						// For a v1 trap a set address overrides the trap's agent IP address.
						trap.setIpAddress(entry.address);
					}
					
					SnmpAgentEngine.sendV1Trap(trap, trapSession);
				}
				else
				{
					SnmpTrap trap = (SnmpTrap)data;
					if( entry.address == null )
					{
						SnmpAgentEngine.sendV2Trap(trap,trapSession);
					}
					else
					{
						try
						{
							// A negative port falls back to 162, the standard SNMP trap port; the
							// socket is bound locally to this address and port and closed after
							// each send.
							int port = entry.port;
							if(port < 0)
							{
								port = 162;
							}
							
							DatagramSocket ds = new DatagramSocket(port, InetAddress.getByName(entry.address));
							try
							{
								SnmpAgentEngine.sendV2Trap(trap,trapSession,ds);
							}
							finally
							{
								ds.close();
							}
						}
						catch (Exception err)
						{
							// A failed send is only logged, and the loops carry on with the next
							// trap.
							Logger2.error("Trap was not sent out",err);
						}
					}
				}
			}
		}
	}

	public void add(TrapEntry entry, long time)
	{
		long diff = time - lastTime;
		lastTime = time;
		Long key = new Long(time);
		PendingEntry pend = (PendingEntry)schedulesByTime.get(key);
		if (pend == null)
		{
			pend = new PendingEntry(this);
			pend.timestamp = diff;
			pend.items.add(entry);
			schedules.add(pend);
			schedulesByTime.put(key, pend); //in case next trap has same schedule time
		}
		else
		{
			pend.items.add(entry);
		}
	}
	
} //class
