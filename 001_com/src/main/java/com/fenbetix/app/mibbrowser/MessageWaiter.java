package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.ServerListener;

import java.util.ArrayList;

class MessageWaiter
  implements ServerListener
{
  int _id;
  Object _waitObject;
  ArrayList _items = new ArrayList();
  
  public MessageWaiter(int paramInt, Object paramObject)
  {
    this._id = paramInt;
    this._waitObject = paramObject;
  }
  
  /**
   * Reacts only to message type 37 whose id matches this waiter. Non-empty lists are collected,
   * and waiters are then woken even if nothing arrived.
   */
  public int handleMsg(byte paramByte, int paramInt, Object paramObject)
  {
    if ((BrowserEdition.CUR_EDITION != 0) || (paramByte != 37)) {
      return 0;
    }
    if ((BrowserEdition.CUR_EDITION != 0) || (this._id == paramInt))
    {
      ArrayList localArrayList = (ArrayList)paramObject;
      if ((BrowserEdition.CUR_EDITION != 0) || ((localArrayList != null) && (localArrayList.size() > 0))) {
        this._items.addAll(localArrayList);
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
  
  /**
   * On an error, threads waiting on the object are still woken so they do not block forever.
   */
  public void handleException(Exception paramException)
  {
    synchronized (this._waitObject) {
      this._waitObject.notifyAll();
    }
  }
}
