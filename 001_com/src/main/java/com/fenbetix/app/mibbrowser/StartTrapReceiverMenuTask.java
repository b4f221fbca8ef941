/*
 * Runnable whose run method starts the trap receiver through TrapMenuBar; it holds the menu
 * listener given at construction.
 */
package com.fenbetix.app.mibbrowser;

class StartTrapReceiverMenuTask implements Runnable {

    StartTrapReceiverMenuTask(final StartTrapReceiverMenuListener menuListener) {
        listener = menuListener;
    }

    public void run() {
        TrapMenuBar.startTrapReceiver();
    }

    final StartTrapReceiverMenuListener listener;
}
