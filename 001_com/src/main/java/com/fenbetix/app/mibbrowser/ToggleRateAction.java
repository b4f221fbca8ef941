/*
 * Restarts the graph pane's polling, then sets rate mode on its polling thread to the opposite of
 * the toggle button's current state.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.ToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleRateAction
    extends AbstractAction
{
    final ToggleButton button;
    final GraphPane graphPane;

    ToggleRateAction(GraphPane gp, ToggleButton button)
    {
        this.graphPane = gp;
        this.button = button;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The polling thread is fetched after the restart, so the rate is set on the thread that
        // runs afterwards.
        GraphPane.restart(graphPane);
        PollingThread pt = GraphPane.getPollingThread(graphPane);
        boolean state = button.getState();
        state = !state;
        pt.setRate(state);
    }
}
