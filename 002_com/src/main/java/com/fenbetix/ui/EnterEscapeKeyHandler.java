package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEscapeKeyHandler extends KeyAdapter {

    final DeviceSearchDialog dialog;
    EnterEscapeKeyHandler(DeviceSearchDialog searchDialog) {
        this.dialog = searchDialog;
    }

    /**
     * The flow matches EnterEscapeKeyListener. Key code 10 (Enter) searches and 27 (Escape)
     * disposes. With stubbed set, 10 disposes without searching.
     */
    public void keyPressed(KeyEvent e) {// enter or esc
        boolean stubbed = SimMainFrame.stubbed;
        int keyCode = e.getKeyCode();
        int i = 10;
        if (!stubbed){
            if (keyCode == i) {
                DeviceSearchDialog.runSearch(this.dialog);
                if (!stubbed)
                    return;
            }
            i = 27;
        }
        if(keyCode == i) {
            dialog.dispose();
        }
    }

}
