/*
 * Background loop that triggers a table refresh every _interval seconds. Each tick starts the
 * refresher on a fresh thread, so a slow refresh does not delay the next tick and refreshes may
 * overlap. The loop stops after end() is called or when the refresher's isOk reports false.
 */
package com.fenbetix.app.mibbrowser;

class SnmpTableRefreshThread extends Thread
{
    SnmpTableRefresher _refreshListener;
    int _interval;
    boolean _isEnd = false;

    public SnmpTableRefreshThread(int interval, SnmpTableRefresher _refreshListener) 
    {
        this._interval = interval;
        this._refreshListener = _refreshListener;
    }
    
    public void run()
    {
        while(!_isEnd)
        {
            try {
                // The interval is in seconds, so 5 gives a 5000 ms sleep. An interrupt only prints
                // a stack trace, and the loop carries on to the checks below.
                Thread.sleep(_interval * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // This is checked after the sleep, so one full interval passes before the first
            // refresh or the first exit check.
            if(!_refreshListener.isOk())
            {//exit
                _isEnd = true;
                return;
        }
            //need to refresh table data
            Thread t = new Thread(_refreshListener);
            t.start();
    }
    }
        /**
         * The loop sees this flag only after its current sleep finishes, so it can take up to one
         * interval to stop.
         */
        public void end()
        {
        _isEnd = true;
        }
    
}
