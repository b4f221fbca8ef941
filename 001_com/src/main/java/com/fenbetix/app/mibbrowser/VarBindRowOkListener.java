package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of the variable binding dialog: adds or modifies the row and closes the dialog on success. */
class VarBindRowOkListener implements ActionListener
{
    final VarBindRowDialog dialog;

    VarBindRowOkListener(VarBindRowDialog varBindRowDialog)
    {
        dialog = varBindRowDialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Edit mode picks the path: add for a new row, modify for an existing one.
        boolean b = VarBindRowDialog.isEditMode(dialog);
        if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
        {
            if (!b)
            {
                // The dialog closes only when add returns true; after a failure it stays open so
                // the input can be corrected.
                if ((b = VarBindRowDialog.invokeAdd(dialog)) || com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                {
                    dialog.dispose();

                    if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
                    {
                        return;
                    }
                }
                // After a failed add the edit mode is read again; it is still off, so the dialog
                // stays open and no modify is tried.
                b = VarBindRowDialog.isEditMode(dialog);
            }
            else
            {
                b = VarBindRowDialog.isEditMode(dialog);
            }
        }
        if (!b)
        {
            return;
        }
        // A failed modify leaves the dialog open; check has already shown the reason.
        b = VarBindRowDialog.invokeModify(dialog);
        if (!b)
        {
            return;
        }
        dialog.dispose();
    }
}
