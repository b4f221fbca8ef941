/*
 * Opens the additional OID dialog for the row selected in the settings dialog's custom table,
 * passing the table model and that row's data.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsActionListener implements ActionListener {
    final CiscoSettingsDialog settingsDialog;
    
    DetailsActionListener(CiscoSettingsDialog dialog) {
        settingsDialog = dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        int selectedCount = CiscoSettingsDialog.getCustomTable(settingsDialog).getSelectedRowCount();
        // A nonzero ContentPanel.flag skips the selection check; otherwise nothing happens unless
        // at least one row is selected.
        if (ContentPanel.flag != 0 || selectedCount > 0) {
            // getSelectedRow gives the first selected row index, or -1 when none is selected.
            int row = CiscoSettingsDialog.getCustomTable(settingsDialog).getSelectedRow();
            CiscoCustomData data = CiscoSettingsDialog.getTableModel(settingsDialog).getCustomData(row);
            AdditionalOidDialog dlg = new AdditionalOidDialog(MainFrame.getFrame(), true, CiscoSettingsDialog.getTableModel(settingsDialog), data);
            Flags.centerOnFrame(MainFrame.getFrame(), dlg);
            dlg.setVisible(true);
        }
    }
}
