/*
 * Each action event from the options dialog's charset box stores the box's selected index in
 * BrowserConfig; with no selection the index is -1.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharsetSelectionListener implements ActionListener {

    CharsetSelectionListener(final OptionsDialog optionsdialog) {
        dialog = optionsdialog;
    }

    public void actionPerformed(ActionEvent aactionevent) {
        BrowserConfig.setCharset(OptionsDialog.getCharsetBox(dialog).getSelectedIndex());
    }

    final OptionsDialog dialog;
}
