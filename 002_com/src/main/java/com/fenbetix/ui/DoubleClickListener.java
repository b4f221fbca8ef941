package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleClickListener implements ActionListener {
    final DeviceNode2 handler;

    DoubleClickListener(DeviceNode2 newhandler) {
        handler = newhandler;
    }

    public void actionPerformed(ActionEvent evt) {
        // A null event is passed, so the handler must not depend on the event.
        handler.handleDoubleClick(null);
    }
}
