package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEscapeKeyListener extends KeyAdapter {
    final DeviceSearchDialog dialog;

    EnterEscapeKeyListener(DeviceSearchDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Key code 10 is Enter, which runs the search. Key code 27 is Escape, which closes the dialog.
     * When stubbed is set, only Enter (10) closes the dialog, and no search runs.
     */
    public void keyPressed(KeyEvent e) {
        boolean stubbed = SimMainFrame.stubbed;
        int keyCode = e.getKeyCode();
        int i = 10;
        if (!stubbed) {
            if (keyCode == i) {
                DeviceSearchDialog.runSearch(dialog);
                if (!stubbed)
                    return;
            }
            i = 27;
        }
        if (keyCode == i)
            dialog.dispose();
    }
}
