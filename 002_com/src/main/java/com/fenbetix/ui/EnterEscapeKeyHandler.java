package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEscapeKeyHandler extends KeyAdapter {

    final DeviceSearchDialog dialog;
    EnterEscapeKeyHandler(DeviceSearchDialog searchDialog) {
        this.dialog = searchDialog;
    }

    /**
     * The flow matches EnterEscapeKeyListener. Enter searches and Escape
     * disposes. With stubbed set, Enter disposes without searching.
     */
    public void keyPressed(KeyEvent e) {// enter or esc
        boolean stubbed = SimMainFrame.stubbed;
        int keyCode = e.getKeyCode();
        int expectedKey = KeyEvent.VK_ENTER;
        if (!stubbed){
            if (keyCode == expectedKey) {
                DeviceSearchDialog.runSearch(this.dialog);
                if (!stubbed)
                    return;
            }
            expectedKey = KeyEvent.VK_ESCAPE;
        }
        if(keyCode == expectedKey) {
            dialog.dispose();
        }
    }

}
