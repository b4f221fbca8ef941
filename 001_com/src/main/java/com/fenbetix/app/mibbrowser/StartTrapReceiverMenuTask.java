package com.fenbetix.app.mibbrowser;

/**
 * Runs trap receiver startup; the stored listener is not used in run.
 */
class StartTrapReceiverMenuTask implements Runnable {

    StartTrapReceiverMenuTask(final DeferredActionListener deferredactionlistener) {
        listener = deferredactionlistener;
    }

    public void run() {
        TrapMenuBar.startTrapReceiver();
    }

    final DeferredActionListener listener;
}
