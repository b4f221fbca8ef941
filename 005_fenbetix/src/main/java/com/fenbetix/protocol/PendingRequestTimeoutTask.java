/*
 * Timer task that sweeps an AsyncListenThread's pending requests under the map's lock, resending
 * those with retries left and removing the rest; the removed ids are then reported one by one to
 * the session's listeners as TimeoutError results.
 */
package com.fenbetix.protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

class PendingRequestTimeoutTask extends TimerTask {
    final AsyncListenThread listenThread;

    PendingRequestTimeoutTask(final AsyncListenThread listenThread) {
        this.listenThread = listenThread;
    }

    public void run() {
        if (listenThread._pendingRequests.size() == 0)
            return;
        ArrayList retryRequestIDs = new ArrayList();
        synchronized (listenThread._pendingRequests) {
            Iterator ite = listenThread._pendingRequests.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry entry = (Map.Entry) ite.next();
                Object requestId = entry.getKey();
                PendingRequest item = (PendingRequest) entry.getValue();
                int numRetries = listenThread._session.getRetries();
                // With the session's retry count at 2, a request is resent on two sweeps and
                // removed on the third; a count of zero or less removes it on the first sweep.
                if (numRetries <= 0 || numRetries <= item.retries) {
                    // Remove the timeout request
                    listenThread._pendingRequests.remove(requestId);
                    retryRequestIDs.add(requestId);
                } else {
                    item.retries++;
                    this.listenThread.resend(item.pdu);
                }
            }
        }
        int count = retryRequestIDs.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                this.listenThread._session.notifyListeners(new Result[]{new TimeoutError(((Integer) retryRequestIDs.get(i)).intValue())});
            }
        }
    }
}
