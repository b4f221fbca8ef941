package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEscapeKeyListener extends KeyAdapter {
    final DeviceSearchDialog dialog;

    EnterEscapeKeyListener(DeviceSearchDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Enter runs the search. Escape closes the dialog.
     * When stubbed is set, only Enter closes the dialog, and no search runs.
     */
    public void keyPressed(KeyEvent e) {
        boolean stubbed = SimMainFrame.stubbed;
        int keyCode = e.getKeyCode();
        int expectedKey = KeyEvent.VK_ENTER;
        if (!stubbed) {
            if (keyCode == expectedKey) {
                DeviceSearchDialog.runSearch(dialog);
                if (!stubbed)
                    return;
            }
            expectedKey = KeyEvent.VK_ESCAPE;
        }
        if (keyCode == expectedKey)
            dialog.dispose();
    }
}
