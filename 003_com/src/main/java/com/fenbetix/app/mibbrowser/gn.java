/*
 * Closes the object returned by qs.b() when it is non-null; any exception from that is logged
 * through xc.error and not rethrown.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class gn implements ActionListener {
    final qs owner;

    gn(qs owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (qs.b() == null) {
                return;
            }
            qs.b().close();
        } catch (Exception ex) {
            com.fenbetix.util.xc.error(ex);
        }

    }
}
