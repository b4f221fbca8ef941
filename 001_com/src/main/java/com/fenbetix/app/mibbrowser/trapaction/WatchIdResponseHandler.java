/*
 * Server callback that waits for a type 20 reply carrying its request id. It stores the id of the
 * first rule in that reply into the shared MutableInt, then notifies the threads waiting on
 * _waitObject.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.server.ServerListener;
import com.fenbetix.util.MutableInt;

import java.util.Vector;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class WatchIdResponseHandler implements ServerListener {
  int _id;
  MutableInt _watchID;
  Object _waitObject;

  public WatchIdResponseHandler(int id, MutableInt watchId, Object waitObject) {
    _id = id;
    _waitObject = waitObject;
    _watchID = watchId;
  }

  public int handleMsg(byte msgType, int id, Object msg) {
    if (debugFlag) {
      return msgType;
    }
    if (msgType == 20) {
      if (_id == id) {
        Vector items = (Vector) msg;
        if (items.size() > 0) {
          _watchID.setValue(((ConfigFlags) items.get(0)).getId());
        }
        synchronized (_waitObject) {
          _waitObject.notifyAll();
        }
      }
    }
    return 0;
  }

  public void handleException(Exception ex) {
    // -1 tells the waiting thread that the request failed, while an empty reply instead leaves the
    // value as it was.
    _watchID.setValue(-1);
    synchronized (_waitObject) {
      _waitObject.notifyAll();
    }
  }

}
