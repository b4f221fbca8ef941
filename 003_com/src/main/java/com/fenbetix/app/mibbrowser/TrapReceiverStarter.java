/*
 * Calls the static ds.startTrapReceiver() each time run() is invoked.
 */
package com.fenbetix.app.mibbrowser;

class TrapReceiverStarter implements Runnable
{
    final vm owner;

    TrapReceiverStarter(vm dlg)
    {
        owner = dlg;
    }

    public void run()
    {
        ds.startTrapReceiver();
    }
}
