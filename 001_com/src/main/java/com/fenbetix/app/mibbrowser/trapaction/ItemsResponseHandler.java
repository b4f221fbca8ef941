/*
 * Server callback that collects the items of one reply into the caller's vector and then wakes the
 * threads waiting on a shared lock object. Only messages of type 22 that carry the matching
 * request id are used. A server exception also notifies the waiters, so a failure ends the wait as
 * well.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.server.ServerListener;

import java.util.Vector;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class ItemsResponseHandler implements ServerListener {
  int _id;
  Vector _items;
  Object _waitObject;

  public ItemsResponseHandler(int id, Vector argItems, Object waitObject) {
    _id = id;
    _waitObject = waitObject;
    _items = argItems;
  }

  public int handleMsg(byte msgType, int id, Object msg) {
    if (debugFlag) {
      return msgType;
    }
    if (msgType == 22) {
      if (_id == id) {
        Vector items = (Vector) msg;
        if (items.size() > 0) {
          _items.addAll(items);
        }

        synchronized (_waitObject) {
          _waitObject.notifyAll();
        }
      }
    }
    return 0;
  }

  public void handleException(Exception ex) {
    synchronized (_waitObject) {
      _waitObject.notifyAll();
    }
  }

}
