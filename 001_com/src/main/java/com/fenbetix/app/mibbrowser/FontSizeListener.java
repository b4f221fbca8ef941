/*
 * On an action from the options dialog's font size selector, reads the selected index of that box
 * through OptionsDialog.getFontSizesBox.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSizeListener
    implements ActionListener
{

    FontSizeListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        OptionsDialog.getFontSizesBox(owner).getSelectedIndex();
    }

    final OptionsDialog owner;
}
