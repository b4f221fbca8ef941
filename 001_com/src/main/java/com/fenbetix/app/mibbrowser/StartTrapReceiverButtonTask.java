package com.fenbetix.app.mibbrowser;

class StartTrapReceiverButtonTask implements Runnable
{
	final DeferredInvokeAction action;
    StartTrapReceiverButtonTask(DeferredInvokeAction deferredInvokeAction)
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
