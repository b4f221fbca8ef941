/*
 * Action handler that copies the TrapData held by an s sender into the editor reached through
 * sender.this$1.owner, but only if isValid() is true. It then calls dispose on s.h() whether or
 * not the data was kept.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.TrapData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapDataSelectListener implements ActionListener {
    TrapDataSelectListener(s trapSd) {
        this.sender = trapSd;
    }

    public void actionPerformed(ActionEvent e) {
        TrapData td = this.sender.getTrapData();
        if (Rule.flag == 0) {
            if (td.isValid()) {
                this.sender.this$1.owner._trapData = td;
            }
            s.h().dispose();
        }
    }

    final s sender;
}
