/*
 * Forwards an action event to MainController as the "getnext" operation.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GetNextListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent ae) {
        MainController.goAction("getnext");
    }
}
