package com.fenbetix.app.mibbrowser;

/**
    Shows the trap receiver.
 */


class TrapReceiverStarter implements Runnable {
    public void run()
    {
        BrowserMenus.showTrapReceiver();
    }
}
