/*
 * Listener that passes each action to TrapSender.handleAction with the sender given at
 * construction, ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderAction implements ActionListener
{

    TrapSenderAction(TrapSender trapsender)
    {
        sender = trapsender;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TrapSender.handleAction(sender);
    }

    final TrapSender sender;
}
