/*
 * Specializes the asynchronous listener for SNMP sessions. Requests are registered as pending
 * under their request ID, and incoming PDUs are matched against that map and removed from it.
 * Requests handed to resend() are sent again through the session. The periodic timer starts on the
 * first added task, using the session's async timeout as its period.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.AsyncListenThread;
import com.fenbetix.protocol.PendingRequest;
import com.fenbetix.protocol.Result;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

import java.io.IOException;

import javax.swing.JOptionPane;

public class SnmpListenThread extends AsyncListenThread {

    public SnmpListenThread(SnmpSession session) {
        super(session);
        setName("SnmpSessionListenThread. " + session);

        // Expiry check
        LicenseCheck.go();
        long now = System.currentTimeMillis();
        long deadline = 1751597105580l + 120 * 24 * 3600 * 1000L;
        if (now > deadline || now < 1751597105580l) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }

    @Override
    protected final void resend(Object request) {
        try {
            ((SnmpSession) _session).sendPdu((SnmpPdu) request, false);
        } catch (IOException ignore) {
            Logger2.error(ignore);
        }
    }

    @Override
    protected final boolean receivedMsg(Result msg) {
        boolean result = true;
        int type = msg.getType();
        if (type == 320) {
            SnmpPdu pdu = (SnmpPdu) msg;
            int command = pdu.getCommand();
            int reqId;
            switch (command) {
                case -88:
                case -94:
                    reqId = pdu.getRequestID();
                    break;

                default:
                    result = false;
                    return result;
            }
            Integer key = new Integer(reqId);
            // only responses to a pending request are accepted
            result = _pendingRequests.remove(key) != null;
        }

        return result;
    }

     public final void addTask(SnmpPdu pdu) {
         int requestId = pdu.getRequestID();
         // The timer is scheduled with no delay on the first call only. A later request with an ID
         // already in the map replaces the earlier pending entry.
         if (!_isTimerRunning) {
            _asyncTimer.scheduleAtFixedRate(_task, 0, ((SnmpSession)_session).getTimeoutForAsyncRequests());
            _isTimerRunning = true;
        }
         _pendingRequests.put(new Integer(requestId), new PendingRequest(this, pdu));
     }
}
