package com.fenbetix.app.mibbrowser;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button of a dialog: disposes of it.
 */
final class ModuleDialogCloseListener implements ActionListener
{
    private final Window dialog;

    ModuleDialogCloseListener(Window dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
