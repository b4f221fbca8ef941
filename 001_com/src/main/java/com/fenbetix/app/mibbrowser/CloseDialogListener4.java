package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** close dialogs */
class CloseDialogListener4 implements ActionListener
{
    final VarBindRowDialog dialog;

    CloseDialogListener4(VarBindRowDialog confirmCloseDialog)
    {
        dialog = confirmCloseDialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        boolean b = VarBindRowDialog.isEditMode(dialog);
        if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
        {
            if (!b)
            {
                if ((b = VarBindRowDialog.invokeAdd(dialog)) || com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                {
                    dialog.dispose();

                    if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
                    {
                        return;
                    }
                }
                // Checks again after a refused close, so the confirmation is asked only when there
                // is something to lose.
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
        b = VarBindRowDialog.invokeModify(dialog);
        if (!b)
        {
            return;
        }
        dialog.dispose();
    }
}
