/*
 * Gathers the list payloads of replies to one request and wakes threads waiting on a shared
 * monitor. handleMsg acts only on message type 30 carrying the request id given at construction.
 * handleException also notifies, so waiters are released on failure too.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;

class ResponseWaiter implements com.fenbetix.server.ServerListener {
    int _id;
    Object _waitObject;
    /**
     * Accumulates across all matching replies; getItems returns this live list, not a copy.
     */
    ArrayList _items = new ArrayList();

    public ResponseWaiter(int id, Object waitObject) {
        _id = id;
        _waitObject = waitObject;
    }

    @Override
    public int handleMsg(byte msgType, int reqId, Object data) {
        if (ControlFlags.flag != 0) {
            return msgType;
        }
        if (msgType == 30 && _id == reqId) {
            ArrayList l = (ArrayList) data;
            Object o = l;
            if (ControlFlags.flag != 0 || o != null) {
                if (ControlFlags.flag == 0) {
                    o = l;
                    if (ControlFlags.flag != 0 || ((ArrayList) o).size() > 0) {
                        _items.addAll(l);
                    }
                    o = _waitObject;
                }
            } else {
                o = _waitObject;
            }

            // Notifies even when the payload is null or empty, so a waiter does not stay blocked
            // on a reply that carried nothing.
            synchronized (o) {
                _waitObject.notifyAll();
            }
        }
        return 0;
    }

    public ArrayList getItems() {
        return _items;
    }

    @Override
    public void handleException(Exception e) {
        synchronized (_waitObject) {
            _waitObject.notifyAll();
        }
    }
}
