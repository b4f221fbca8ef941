/*
 * Runnable that starts the trap receiver through a static call on TrapReceiverPanel; run does not
 * use the listener it holds.
 */
package com.fenbetix.app.mibbrowser;

class StartTrapReceiverButtonTask implements Runnable
{
	final StartTrapReceiverButtonListener action;
    StartTrapReceiverButtonTask(StartTrapReceiverButtonListener buttonListener)
    {
        super();
        action = buttonListener;
    }

    public void run()
    {
        TrapReceiverPanel.startTrapReceiver();
    }
}
