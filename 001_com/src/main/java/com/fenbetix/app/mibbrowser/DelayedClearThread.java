/*
 * Waits three seconds on its own thread and then blanks the trap sender's status label. Any
 * exception, including an interruption, silently skips the clearing.
 */
package com.fenbetix.app.mibbrowser;

class DelayedClearThread extends Thread {

    final SendTrapAction owner;

    DelayedClearThread(SendTrapAction owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            Thread.sleep(3000);
            // clear status bar
            TrapSender.getStatusLabel(owner.trapSender).setText("");
        }
        catch (Exception e)
        {
        }
    }

}
