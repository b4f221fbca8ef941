/*
 * Shows the key-expansion control only when the flag is zero and the privacy-algorithm index is 2
 * or more. Indices 0 and 1, -1 for no selection, or a non-zero flag all hide it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivAlgorithmActionListener implements ActionListener {
    PrivAlgorithmActionListener(AgentPropertiesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        boolean T = AppFlags.flag==0;
        int index = dialog._privAlgorithm.getSelectedIndex();
        if (T && index < 2){
            dialog._keyExpansion.setVisible(false);
            return;
        }
        if (!T){
            dialog._keyExpansion.setVisible(false);
            return;
        }
        dialog._keyExpansion.setVisible(true);
    }

    final AgentPropertiesDialog dialog;
}
