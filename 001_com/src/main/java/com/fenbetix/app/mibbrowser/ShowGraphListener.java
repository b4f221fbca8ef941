/*
 * Turns graph mode on in the browser menus, then runs the graph operation through MainController.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowGraphListener implements ActionListener {
            public void actionPerformed(ActionEvent ev) {
                BrowserMenus.setGraphMode(true);
                MainController.goAction(SnmpOperation.GRAPH);
            }
        }
