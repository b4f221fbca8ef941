/*
 * A server listener that waits for a reply with the stored id and infoType 15, appends its list to
 * the caller's list and wakes threads waiting on the shared object. Exceptions wake them as well.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.server.ServerListener;

import java.util.ArrayList;

class PropertyResultHandler implements ServerListener
{
	int _id;
	Object _waitObject;
	ArrayList _prop;
	public PropertyResultHandler(int id,ArrayList prop,Object waitObject)
	{
		_id=id;
		_waitObject=waitObject;
		_prop=prop;
	}
	@Override
	public int handleMsg(byte infoType, int msgId, Object data)
	{
		// With WatchPanel.forceFlag set, it returns infoType immediately and never notifies.
		if(WatchPanel.forceFlag)return infoType;
		if (msgId == _id && infoType == 15)
		{
			ArrayList result = (ArrayList) data;
			// Appends even an empty list, unlike ItemListResponseHandler's size check.
			_prop.addAll(result);
			synchronized(_waitObject){_waitObject.notifyAll();}
		}
		return 0;
	}
	@Override
	public void handleException(Exception e)
	{
		synchronized(_waitObject){_waitObject.notifyAll();}
	}
}
