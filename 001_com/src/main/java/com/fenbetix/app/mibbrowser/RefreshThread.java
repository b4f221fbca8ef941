/*
 * Background thread that repeatedly sleeps for the interval in seconds, asks the poll table
 * refresher whether it is still ok, and if so starts the refresher on a fresh thread. It stops
 * when isOk fails or end() sets the flag.
 */
package com.fenbetix.app.mibbrowser;

class RefreshThread extends Thread {
    PollTableRefresher _refreshListener;
    int _interval;
    boolean _isEnd = false;

    public RefreshThread(int interval, PollTableRefresher refreshListener) {
        _interval = interval;
        _refreshListener = refreshListener;
    }

    public void run() {
        for (; !_isEnd; new Thread(_refreshListener).start()) {
            try {
                sleep(_interval * 1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!_refreshListener.isOk()) {
                _isEnd = true;
                return;
            }
        }
    }

    public void end() {
        _isEnd = true;
    }
}
