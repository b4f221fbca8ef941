/*
 * On an action from the options dialog's font selector, reads the selected index of that box
 * through OptionsDialog.getFontsBox.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontListener implements ActionListener {

    final OptionsDialog owner;

    FontListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getFontsBox(this.owner).getSelectedIndex();
    }
}
