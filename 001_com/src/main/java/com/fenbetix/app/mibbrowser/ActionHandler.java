/*
 * Passes each action event to BookmarkDialog.invokeSetOperationsCheck for the dialog given at
 * construction; the event itself is never read.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener
{
    final BookmarkDialog dialog;

    ActionHandler(BookmarkDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        BookmarkDialog.invokeSetOperationsCheck(this.dialog);
    }
}
