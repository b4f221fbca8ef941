/*
 * Action listener that closes a DialogPanel by removing it from its parent panel first, then
 * calling its onClose hook.
 */
package com.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPanelCloseListener implements ActionListener {

    final DialogPanel dialogPanel;


    DialogPanelCloseListener(DialogPanel closable) {
        dialogPanel = closable;
    }


    public void actionPerformed(ActionEvent e) {
        dialogPanel.removeFromParentPanel();
        dialogPanel.onClose();
    }

}
