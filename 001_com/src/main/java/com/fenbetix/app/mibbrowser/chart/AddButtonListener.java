package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add button of the snapshot settings dialog: opens the additional OID dialog for a new row.
 */
class AddButtonListener implements ActionListener {
    final CiscoSettingsDialog settingsDialog;

    AddButtonListener(CiscoSettingsDialog dialog) {
        settingsDialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // The dialog gets the settings dialog's table model, which is the table its rows belong
        // to.
        AdditionalOidDialog dlg = new AdditionalOidDialog(MainFrame.getFrame(), true, CiscoSettingsDialog.getTableModel(settingsDialog));
        Flags.centerOnFrame(MainFrame.getFrame(), dlg);
        // Because the dialog is modal, this call returns only after the OID dialog closes.
        dlg.setVisible(true);
    }
}
