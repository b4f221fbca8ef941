/*
 * Repeatedly sends an SNMP get or get-next for a set of OIDs on its own thread. It passes each
 * response, or an ErrorMessage wrapping the failure, to the listeners of the BaseProtocol parent.
 * poll stores the OIDs, interval and command in shared fields and either starts the thread or
 * wakes it, while pause, resume and stop steer the loop through flags and wait/notifyAll on this
 * object. The loop ends on stop or when the interval is not positive, and after that the next poll
 * starts a new thread.
 */
package com.fenbetix.snmp.pdu;

import java.io.IOException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger2;

public class Poller extends com.fenbetix.protocol.BaseProtocol implements Runnable {

    SnmpSession2 _session;
    long _interval;
    int _command;
    Oid[] _oids;
    Exception _lastException;

    private boolean _isRunning = false;
    private boolean _needWait = true;
    private boolean _exit = false;
    private boolean _goBackToWait = false;

    public Poller(SnmpSession2 session) {
        super();

        _session = session;

        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }


    public void snmpGetPoll(Oid[] oids, long interval) {
        // -96 makes doQueries call snmpGetRequest; -95 below selects snmpGetNextRequest.
        poll(oids, interval, -96);
    }

    public void snmpGetPoll(String[] oids, long interval) {
        snmpGetPoll(SnmpSession2.toOids(oids), interval);
    }

    public void snmpGetNextPoll(Oid[] oids, long interval) {
        poll(oids, interval, -95);
    }

    public void snmpGetNextPoll(String[] oids, long interval) {
        snmpGetNextPoll(SnmpSession2.toOids(oids), interval);
    }

    /**
     * The interval is in seconds, so 5 becomes a 5000 ms sleep between rounds, and 0 ends the loop
     * without querying. A running thread picks up the new OIDs and command on its next round, and
     * notifyWaiters wakes it if it is paused.
     */
    private void poll(Oid[] oids, long interval, int command) {
        _oids = oids;
        _interval = interval * 1000;
        _command = command;
        _exit = false;

        if (!_isRunning) {
            // Clearing _needWait makes the new thread poll at once instead of blocking in
            // waitForSignal.
            _needWait = false;
            startThread();
            return;
        }

        notifyWaiters();
    }

    void startThread() {
        Thread pollThread = new Thread(this);
        pollThread.start();
    }

    @Override
    public void run() {
        _isRunning = true;

        if (_needWait) {
            waitForSignal();
        }

        while (_interval > 0 && !_exit) {

            SnmpPdu response = null;
            try {
                response = doQueries();
                notifyListeners(new com.fenbetix.protocol.Message[]{response});
            } catch (Exception e) {
                _lastException = e;
                AppLogger2.error(e);
                notifyListeners(new com.fenbetix.protocol.Message[]{new com.fenbetix.protocol.ErrorMessage(e)});
            }

            try {
                // A pause is checked both before and after the sleep, so the thread blocks until
                // resume or stop calls notifyAll.
                if (_goBackToWait) {
                    waitForSignal();
                }
                // An interrupt only cuts this sleep short and is logged; the loop goes on.
                Thread.sleep(_interval);
            } catch (InterruptedException e) {
                AppLogger2.error(e);
            }

            if (_goBackToWait) {
                waitForSignal();
            }
        }
        _isRunning = false;
    }

    synchronized private void waitForSignal() {
        try {
            wait();
        } catch (InterruptedException e) {
            AppLogger2.error(e);
        }
    }

    synchronized private void notifyWaiters() {
        notifyAll();
    }

    /**
     * Takes effect at the thread's next check, so the round in progress still completes and
     * notifies listeners.
     */
    public void pause() {
        _goBackToWait = true;
    }

    public void resume() {
        _goBackToWait = false;
        notifyWaiters();
    }

    /**
     * Wakes a paused thread. A thread inside Thread.sleep finishes that sleep before the loop sees
     * _exit.
     */
    public void stop() {
        _goBackToWait = false;
        _exit = true;
        notifyWaiters();
    }

    public Exception getLastException() {
        return _lastException;
    }

    /**
     * Clears _lastException after a request returns; any command other than the two codes yields a
     * null response.
     */
    private SnmpPdu doQueries() throws IOException {
        SnmpPdu response = null;
        if (_command == -96) {
            response = _session.snmpGetRequest(_oids);
            _lastException = null;
            return response;
        }

        if (_command == -95) {
            response = _session.snmpGetNextRequest(_oids);
        }

        _lastException = null;

        return response;
    }
}
