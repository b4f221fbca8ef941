/*
 * Tracks outstanding asynchronous SNMP requests for a session and decides which incoming messages
 * reach the caller. addTask records each outgoing PDU under its request id and starts the shared
 * retry timer on first use. receivedMsg clears the matching entry when a response or report
 * arrives, and resend pushes a PDU back out through the session.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ListenThread;
import com.fenbetix.protocol.PendingAsyncRequest;
import com.fenbetix.protocol.Result;
import com.fenbetix.util.Logger;

import java.io.IOException;

public class SnmpSessionListenThread extends ListenThread
{
    public SnmpSessionListenThread(SnmpSession session)
    {
        super(session);

        setName("SnmpSessionListenThread. " + session);

        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // The constructor throws once the time elapsed since a fixed reference instant passes a
        // fixed limit, or when the clock reads earlier than that instant.
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    @Override
    protected final void resend(Object pdu_)
    {
        try
        {
            ((SnmpSession) _session).sendPdu((SnmpPdu) pdu_, false);
        }
        catch (IOException ex)
        {
            // Send failures are only logged. The request stays pending until the timer acts on it
            // again.
            Logger.error(ex);
        }
    }

    @Override
    protected final boolean receivedMsg(Result msg)
    {
        boolean isToForward = true;

        // SNMP PDU message
        if (msg.getType() == 320)
        {
            SnmpPdu pdu = (SnmpPdu) msg;

            switch (pdu.getCommand())
            {
                case -94: // GetResponse
                case -88: // Report
                    int reqid = pdu.getRequestID();
                    Integer reqidObj = new Integer(reqid);
                    // Removing the entry means a duplicate response with the same id finds nothing
                    // and is dropped rather than forwarded twice.
                    Object item = _pendingRequests.remove(reqidObj);
                    if (item == null)
                    {
                        isToForward = false;
                    }
                    break;
                default:
                    // PDUs with any other command are consumed here, while non-PDU messages fall
                    // through and are forwarded.
                    isToForward = false;
                    break;
            }
        }
        return isToForward;
    }

    public final void addTask(SnmpPdu pdu)
    {
        int reqidInt = pdu.getRequestID();

        if (!_isTimerRunning)
        {
            // The timer starts only once, with no initial delay and the session's async timeout as
            // its fixed period, so later timeout changes do not affect it.
            _asyncTimer.scheduleAtFixedRate(_task, 0L, ((SnmpSession) _session).getTimeoutForAsyncRequests());

            _isTimerRunning = true;
        }

        // A second request with the same id replaces the earlier pending entry.
        _pendingRequests.put
            (new Integer(reqidInt),
             new PendingAsyncRequest(this, pdu));
    }

}
