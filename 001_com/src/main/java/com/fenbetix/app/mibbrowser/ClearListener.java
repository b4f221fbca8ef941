/*
 * Swing action listener that empties the shared trap table model when fired.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    final TrapReceiverPanel panel;

    ClearListener(TrapReceiverPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Any exception from clearing is logged and swallowed, so the Swing event completes
            // normally.
            TrapReceiverPanel.getTrapTableModelInstance().clear();
        } catch (Exception ex) {
            AppLogger2.error(ex);
        }

    }
}
