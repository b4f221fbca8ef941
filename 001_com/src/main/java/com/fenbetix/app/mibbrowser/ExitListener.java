/*
 * Action listener that shuts the application down by calling MainFrame.exit when it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
            public void actionPerformed(ActionEvent ev) {
                MainFrame.exit();
            }
        }
