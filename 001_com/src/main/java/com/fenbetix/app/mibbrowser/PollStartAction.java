package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * The action for starting to monitor SNMP data.
 */

class PollStartAction extends AbstractAction implements ActionListener {
    /**
     * The poll job that PollStartThread reads through getPollData.
     */
    private PollJob _pollData;

    /**
     * Constructs an action for this poll data.
     *
     * @param pd The {@link PollJob} to start poll.
     */
    public PollStartAction(PollJob pd) {
        _pollData = pd;
    }

    public void actionPerformed(ActionEvent ev) {
        // Polling runs on its own thread so the Swing event thread is not blocked.
        new TabOpenThread(this).start();
    }

    /**
     * Gives PollStartThread access to the private poll job.
     */
    static PollJob getPollData(PollStartAction action) {
        return action._pollData;
    }
}
