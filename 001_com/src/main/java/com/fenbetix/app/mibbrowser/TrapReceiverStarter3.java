package com.fenbetix.app.mibbrowser;

class TrapReceiverStarter3 implements Runnable
{
	final DeferredInvokeAction action;
    TrapReceiverStarter3(DeferredInvokeAction deferredInvokeAction)
    {
        super();
        action = deferredInvokeAction;
    }

    public void run()
    {
        // Runs the trap receiver start; the stored action is not used here.
        TrapReceiverPanel.startTrapReceiver();
    }
}
