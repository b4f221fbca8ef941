/*
 * A server listener that waits for one reply: a message with the stored id and infoType 10 has its
 * list appended to the caller's list. Threads waiting on the shared object are then woken, and an
 * exception wakes them too.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.server.ServerListener;

import java.util.ArrayList;

class ItemListResponseHandler implements ServerListener
{
	int _id;
	Object _waitObject;
	ArrayList _items;

	public ItemListResponseHandler(int id, ArrayList itemsArray, Object waitObject)
	{
		_id = id;
		_waitObject = waitObject;
		_items = itemsArray;
	}

	@Override
	public int handleMsg(byte infoType, int msgId, Object data)
	{
		// With WatchPanel.forceFlag set, it returns infoType at once without matching or
		// notifying.
		if(WatchPanel.forceFlag)return infoType;
		if (msgId == _id && infoType == 10)
		{
			ArrayList result = (ArrayList) data;
			// Empty replies add nothing but still wake waiters.
			if (result.size() > 0) _items.addAll(result);
			synchronized (_waitObject)
			{
				_waitObject.notifyAll();
			}
		}
		return 0;
	}

	@Override
	public void handleException(Exception e)
	{
		synchronized (_waitObject)
		{
			_waitObject.notifyAll();
		}
	}
}
