/*
 * Listener that, on an action, prepares the trap receiver's shared filter frame, centers it on the
 * main frame and shows it. Any exception along the way is logged instead of propagating to the
 * event dispatcher.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;

class FilterFrameAction implements java.awt.event.ActionListener {

    final TrapReceiverPanel panel;

    FilterFrameAction(TrapReceiverPanel trapreceiverpanel) {
        panel = trapreceiverpanel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            TrapReceiverPanel.getFilterFrameInstance().showFilterFrame();
            Flags.centerOnFrame(MainFrame.getFrame(), TrapReceiverPanel.getFilterFrameInstance());
            TrapReceiverPanel.getFilterFrameInstance().setVisible(true);
        }
        catch (Exception ex) {
            AppLogger2.error(ex);
        }
    }
}
