/*
 * Action listener that disposes the dialog passed to its constructor, closing that window and
 * releasing its resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener4 implements ActionListener {
    final SnmpV3TrapDialog dialog;

    DisposeListener4(SnmpV3TrapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
