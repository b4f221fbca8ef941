package com.fenbetix.protocol;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

/**
 * The ListenThread class listens of request message and handle it till the
 * session exits. The class is a child class of Thread.
 */
public class ListenThread extends Thread {
    protected Session _session;
    protected Timer _asyncTimer = new Timer();
    protected Hashtable _pendingRequests = new Hashtable();
    /**
     * The task is created anew for each timer.
     */
    protected ListenTimerTask _task = new ListenTimerTask(this);
    protected boolean _isTimerRunning = false;

    /**
     * Resend the given request; does nothing by default.
     */
    protected void resend(Object x) {
    }

    /**
     * @param msg Msg
     * @return boolean
     */
    protected boolean receivedMsg(Result msg) {
        return true;
    }

    /**
     * Default constructor with a session.
     *
     * @param session The session.
     */
    public ListenThread(Session session) {
        _session = session;
    }

    public void stopTimer() {
        _asyncTimer.cancel();
    }

    /**
     * Set a the timeout for asynchronous requests. If a pending requests
     * timeout for continuous timeoutCount times without being cleared,
     * the pending request is removed and a TimeoutErrorMsg received by
     * listeners.
     */
    public void setTimeoutForAsyncRequests(int timeoutMilliSecond) {
        //remove all the queue before the cancelled timers
        _asyncTimer.cancel();
        _asyncTimer = new Timer();
        _task = new ListenTimerTask(this);

        _asyncTimer.scheduleAtFixedRate(_task,0, timeoutMilliSecond);

        _isTimerRunning = true;
    }

    /**
     * Method in which the thread is running.
     */
    public void run() {
        Logger.debug("ListenThread started......");
        try {
            // Timeouts and null receives just retry; only an IOException ends the thread.
            while (true) {
                Object recvObj = null;
                try {
                    recvObj = _session.receiveObject();
                } catch (TimeoutException e) {
                    continue;
                }

                if (recvObj == null) {
                    continue;
                }

                Logger.debug("ListenThread received an object, to notify listeners");
                if (recvObj.getClass().isArray()) {
                    Object[] objectArray = (Object[]) recvObj;

                    boolean receivedOK = true;
                    Result[] msgArray = new Result[objectArray.length];
                    for (int k = 0; k < msgArray.length; k++) {
                        msgArray[k] = (Result) objectArray[k];
                        // Listeners are notified only if receivedMsg accepts every element; one
                        // rejection drops the whole batch.
                        if(receivedMsg(msgArray[k]) == false) {
                            receivedOK = false;
                            break;
                        }
                    }

                    if (receivedOK == true) {
                        _session.notifyListeners(msgArray);
                    }
                }
                else {
                    Result m = (Result) recvObj;
                    if(receivedMsg(m) == true) {
                        _session.notifyListeners(new Result[] {m});
                    }
                }
            }
        } catch (IOException e) {
            // State 3 means the session was closed on purpose, so the error is not reported.
            if( _session._state!= 3 ) {
                ErrorMsg em = new ErrorMsg(e);
                em.setErrorString(e.getMessage());
                _session.notifyListeners(new Result[]{em});
                if(e instanceof SocketException) {
                    String m = e.getMessage();
                    // Socket errors whose message contains "socket closed" are logged at info
                    // level rather than as errors.
                    int idx = m.indexOf("socket closed");
                    if(idx >= 0) {
                        Logger.info("Socket closed during receiving.");
                    }
                    else {
                        Logger.error(e);
                    }
                }
                else {
                    Logger.error(e);
                }
            }
        }
   }

}
