/*
 * Starts the "getsubtree" operation through MainController.goAction when its control fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GetSubtreeListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        MainController.goAction("getsubtree");
    }
}
