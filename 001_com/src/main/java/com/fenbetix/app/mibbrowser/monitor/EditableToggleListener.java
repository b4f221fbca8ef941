/*
 * Keeps the poll-settings duration field editable only while its duration checkbox is selected,
 * reading both widgets through the dialog's static accessors on each action event.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditableToggleListener implements ActionListener
{
    final PollSettingsDialog dialog;

    EditableToggleListener(PollSettingsDialog pollsettingsdialog)
    {
        dialog = pollsettingsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        PollSettingsDialog.getDurationField(dialog).setEditable(PollSettingsDialog.getDurationChx(dialog).isSelected());
    }
}
