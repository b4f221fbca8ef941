/*
 * Timer task owned by a ListenThread that, on each tick, walks the owner's shared pending-request
 * table. It marks entries the first time it sees them and, for entries already seen, either
 * resends their PDU or removes them. Resending and removal happen while holding the table's lock.
 * Timeout notices go to the session's listeners only after that lock is released.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.MutableInt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * Periodically resends pending asynchronous requests, or reports them
 * as timed out once the retries are used up.
 */
class ListenTimerTask extends TimerTask {
    public void run() {
        // An empty table ends the tick without taking the lock.
        if(this.owner._pendingRequests.size() == 0) {
            return;
        }

        ArrayList resendItems = new ArrayList();
        ArrayList timeoutRequests = new ArrayList();

        synchronized(this.owner._pendingRequests)
        {
            Set set = this.owner._pendingRequests.entrySet();
            for(Iterator it = set.iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                MutableInt flag = ((PendingAsyncRequest)entry.getValue()).seenOnce;
                // An entry must survive two ticks uncleared before it counts as overdue: the first
                // tick sets the flag to 1, and the next one finds it set.
                if(flag.getValue() > 0)
                {
                    resendItems.add(entry); //old timeout, add to list
                }
                else
                {
                    flag.setValue(1);
                }
            }

            int numResendItems = resendItems.size();
            if(numResendItems > 0)
            {
                for(int i=0; i<numResendItems; i++)
                {
                    Map.Entry entry = (Map.Entry) resendItems.get(i);
                    Object key = entry.getKey();
                    PendingAsyncRequest item = (PendingAsyncRequest) entry.getValue();

                    int numRetries = this.owner._session.getRetries();
                    // getRetries is the session's tries minus one, so the default 3 tries allow 2
                    // resends: with item.retries at 0 and then 1 the request is resent, and at 2
                    // it is dropped. Zero or negative retries drop an entry at its first overdue
                    // tick.
                    if(numRetries <= 0 || numRetries <= item.retries)
                    {
                        this.owner._pendingRequests.remove(key);
                        timeoutRequests.add(key);
                    }
                    else
                    {
                        MutableInt flag;
                        flag = item.seenOnce;
                        item.retries++;
                        // Clearing the flag restarts the two-tick wait after each resend.
                        flag.setValue(0);

                        this.owner.resend(item.pdu);
                    }
                }
            }
        }

        int numTimeouts = timeoutRequests.size();
        if(numTimeouts > 0) {
            for (int i = 0; i < numTimeouts; i++) {
                // Keys are cast to Integer here, so the table must be keyed by Integer request
                // ids.
                this.owner._session.notifyListeners(new Result[] {new TimeoutErrorMsg(((Integer)timeoutRequests.get(i)).intValue())});
            }
        }
    }

    private final ListenThread owner;
    ListenTimerTask(ListenThread listenthread) {
        this.owner = listenthread;
    }
}
