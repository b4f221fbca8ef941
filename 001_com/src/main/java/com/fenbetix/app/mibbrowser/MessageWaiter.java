/*
 * Gathers the items carried by server messages of type 37 whose id matches the one given at
 * construction, then wakes every thread waiting on the shared wait object. A reported exception
 * wakes them too, so a waiter may resume with getItems still empty.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.ServerListener;

import java.util.ArrayList;

class MessageWaiter
  implements ServerListener
{
  int _id;
  Object _waitObject;
  ArrayList _items = new ArrayList();
  
  public MessageWaiter(int id, Object waitObject)
  {
    this._id = id;
    this._waitObject = waitObject;
  }
  
  public int handleMsg(byte msgType, int id, Object data)
  {
    if ((BrowserEdition.CUR_EDITION != 0) || (msgType != 37)) {
      return 0;
    }
    if ((BrowserEdition.CUR_EDITION != 0) || (this._id == id))
    {
      ArrayList items = (ArrayList)data;
      if ((BrowserEdition.CUR_EDITION != 0) || ((items != null) && (items.size() > 0))) {
        // Items accumulate across messages; null or empty lists add nothing but still wake the
        // waiters.
        this._items.addAll(items);
      }
      synchronized (this._waitObject) {
        this._waitObject.notifyAll();
      }
    }
    return 0;
  }
  
  public ArrayList getItems() {
    return this._items;
  }
  
  public void handleException(Exception e)
  {
    synchronized (this._waitObject) {
      this._waitObject.notifyAll();
    }
  }
}
