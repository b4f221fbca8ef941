/*
 * Server listener that lets a thread wait for one reply: on a type 11 message whose ID equals _id
 * it stores the first returned WatchItem's ID in the shared MutableInt and wakes every thread
 * waiting on the shared object.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.server.ServerListener;

import java.util.ArrayList;

class WaitForResultHandler implements ServerListener
{
	int _id;
	com.fenbetix.util.MutableInt _watchID;
	Object _waitObject;

	public WaitForResultHandler(int id, com.fenbetix.util.MutableInt watchID, Object waitObject)
	{
		_id = id;
		_waitObject = waitObject;
		_watchID = watchID;
	}

	public int handleMsg(byte type, int id, Object value)
	{
		if (type == 11)
		{
			if (_id == id)
			{
				ArrayList list = (ArrayList)value;
				// An empty list leaves the MutableInt unchanged but still wakes the waiters; an
				// exception instead stores -1 before waking them.
				if (list.size() > 0)
				{
					WatchItem di = (WatchItem)list.get(0);
					_watchID.setValue(di.getID());
				}
				synchronized (_waitObject)
				{
					_waitObject.notifyAll();
				}
			}
		}
		return 0;
	}

	public void handleException(Exception ex)
	{
		_watchID.setValue(-1);
		synchronized (_waitObject)
		{
			_waitObject.notifyAll();
		}
	}
}
