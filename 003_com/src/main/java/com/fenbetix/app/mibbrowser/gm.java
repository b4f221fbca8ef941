/*
 * Disposes the owning vr whenever the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class gm implements ActionListener {
    final vr owner;

    gm(vr owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.dispose();
    }
}
