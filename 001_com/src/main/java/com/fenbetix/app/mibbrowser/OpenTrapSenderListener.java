/*
 * Opens the trap sender for the trap node selected in the browser menus. The node is read when the
 * action fires, and the work runs later on the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenTrapSenderListener implements ActionListener {
            OpenTrapSenderListener() {
            }

            public void actionPerformed(ActionEvent ev) {
                SwingUtilities.invokeLater(new TrapSenderRunnable(BrowserMenus.getSelectedTrapNode()));
            }
        }
