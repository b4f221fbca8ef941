package com.fenbetix.snmp.pdu;

import java.io.IOException;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.PendingRequest;
import com.fenbetix.protocol.ReceiveThread;
import com.fenbetix.util.AppLogger2;

/**
 * AsyncSessionThread receives asynchronous response packets and matches them
 * to the pending requests.
 */

public class AsyncSessionThread extends ReceiveThread
{
    /**
     * Constructs the thread.
     */
    public AsyncSessionThread(SnmpSession2 session)
    {
        super(session);
        setName("SnmpSessionListenThread. " + session);

        // the license is valid for 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1758223941152L;
        // Elapsed time above 3888000000 ms (45 × 86400000) ends the process, and so does a
        // negative value, which means the clock is earlier than the build time.
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            // System.exit stops the whole JVM, not just this thread, so the constructor never
            // returns once the dialog closes.
            System.exit(1);
        }
    }

    /**
     * Resend a request packet.
     *
     * @param o the packet that needs to resend.
     */
    @Override
    protected final void resend(Object o)
    {
        try
        {
            ((SnmpSession2) _session).sendPdu((SnmpPdu) o, false);
        }
        catch (IOException ioe)
        {
            // A failed resend is only logged, so the exception never reaches the timer that calls
            // this method.
            AppLogger2.error(ioe);
        }
    }

    /**
     * Checks if a packet is a valid SNMP response to a pending request.
     *
     * @param m the message received.
     * @return true if the message is accepted; false if it is a PDU that is
     *         neither a response nor a report, or that answers no pending request.
     */
    @Override
    protected final boolean receivedMsg(Message m)
    {
        // message carrying an SNMP PDU
        if (m.getType() == 320)
        {
            SnmpPdu pdu = (SnmpPdu) m;

            // only GetResponse (0xA2) and Report (0xA8) PDUs answer a request
            int requestId;
            int command = pdu.getCommand();
            // Commands compare as signed bytes: 0xA2 is 162, and 162 - 256 = -94; 0xA8 is 168, and
            // 168 - 256 = -88.
            if (command == -94)
            {
                requestId = pdu.getRequestID();
            }
            else
            {
                if (command == -88)
                {
                    requestId = pdu.getRequestID();
                }
                else
                {
                    return false;
                }
            }

            Integer id = new Integer(requestId);

            // accept the packet only when it answers a known request
            if (_pendingRequests.remove(id) == null)
            {
                return false;
            }
        }
        // Messages of any type other than 320 are accepted without matching a pending request.
        return true;
    }

    /**
     * Add a packet to the pool of pending requests.
     *
     * @param re the packet to add to the pool.
     */
    public final void addTask(SnmpPdu re)
    {
        int requestID = re.getRequestID();

        // The timer is scheduled on the first call only, with no initial delay, so later changes
        // to the async timeout do not change its period.
        if (!_isTimerRunning)
        {
            // start the timer
            _asyncTimer.scheduleAtFixedRate(_task, 0L,
                    ((SnmpSession2) _session).
                            getTimeoutForAsyncRequests());

            _isTimerRunning = true;
        }

        // put replaces any pending entry that has the same request ID.
        Integer id = new Integer(requestID);
        (_pendingRequests).put(id, new PendingRequest(this, re));
    }
}
