package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** close dialogs */
class CloseDialogListener4 implements ActionListener
{
    final ConfirmCloseDialog dialog;

    CloseDialogListener4(ConfirmCloseDialog confirmCloseDialog)
    {
        dialog = confirmCloseDialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        boolean b = ConfirmCloseDialog.isEditMode(dialog);
        if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
        {
            if (!b)
            {
                if ((b = ConfirmCloseDialog.invokeAdd(dialog)) || com.fenbetix.app.mibbrowser.AppFlags.flag != 0)
                {
                    dialog.dispose();

                    if (com.fenbetix.app.mibbrowser.AppFlags.flag == 0)
                    {
                        return;
                    }
                }
                // Checks again after a refused close, so the confirmation is asked only when there
                // is something to lose.
                b = ConfirmCloseDialog.isEditMode(dialog);
            }
            else
            {
                b = ConfirmCloseDialog.isEditMode(dialog);
            }
        }
        if (!b)
        {
            return;
        }
        b = ConfirmCloseDialog.invokeModify(dialog);
        if (!b)
        {
            return;
        }
        dialog.dispose();
    }
}
