package com.fenbetix.app.mibbrowser;

/**
 * Runs trap receiver startup; the stored listener is not used in run.
 */
class TrapReceiverStarter2 implements Runnable {

    TrapReceiverStarter2(final DeferredActionListener deferredactionlistener) {
        listener = deferredactionlistener;
    }

    public void run() {
        TrapMenuBar.startTrapReceiver();
    }

    final DeferredActionListener listener;
}
