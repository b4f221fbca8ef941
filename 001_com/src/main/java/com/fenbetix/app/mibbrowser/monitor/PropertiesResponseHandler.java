/*
 * Waits for one server reply carrying Properties and wakes the thread blocked on the shared lock
 * object. A matching reply is merged into the caller's map before notifyAll, so the woken thread
 * sees the data. On an exception the waiter is woken with the map unchanged.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.server.ServerListener;

import java.util.Properties;

class PropertiesResponseHandler implements ServerListener
{
    int _id;
    Properties _prop;
    Object _waitObject;

    public PropertiesResponseHandler(int id, Properties prop, Object waitObject)
    {
        _id = id;
        _waitObject = waitObject;
        _prop = prop;
    }

    public int handleMsg(byte msgType, int respId, Object msg)
    {
        boolean paraTrue = WatchPanel.forceFlag;
        int res = msgType;
        if( !paraTrue )
        {
            // message type 13 carries a Properties payload
            if( msgType == 13 )
            {
                if( (_id) == respId )
                {
                    Properties prop = (Properties) msg;
                    _prop.putAll(prop);
                    synchronized( _waitObject )
                    {
                        _waitObject.notifyAll();
                    }
                }
            }
            // While the flag is clear, every message returns 0, whether it matched or not.
            res = 0;
        }
        return res;
    }

    public void handleException(Exception e)
    {
        synchronized( _waitObject )
        {
            _waitObject.notifyAll();
        }
    }
}
