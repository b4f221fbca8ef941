/*
 * Ends the process with exit status 1 whenever its action is triggered.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        System.exit(1);
    }
}
