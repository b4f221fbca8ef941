/*
 * Listener tied to one TrapSender and one TrapData; every event sends that same trap through the
 * static TrapSender.sendTrap, passing the sender along.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendBookmarkedTrapAction implements ActionListener
{
    final TrapData trap;
    final TrapSender owner;

    SendBookmarkedTrapAction(TrapSender trapSender, TrapData trap)
    {
        this.owner = trapSender;
        this.trap = trap;
    }

    public void actionPerformed(ActionEvent e)
    {
        TrapSender.sendTrap(owner, trap);
    }
}
