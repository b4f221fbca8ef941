/*
 * Shows a time-range dialog centred on the main frame. Once the dialog is confirmed, it clears the
 * trap table and fills it with the traps TrapDatabase imports for the chosen range.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.database.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.database.TrapDatabase;
import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportTrapsAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean bool = AppFlags.flag != 0;
        TrapTableModel model = TrapReceiverPanel.getTrapTableModel();
        TimeRangeDialog dlg = new TimeRangeDialog(MainFrame.
                getFrame(), true, "Import Historical Traps");
        Flags.centerOnFrame(MainFrame.getFrame(), dlg);
        dlg.setVisible(true);
        // isOk is read once setVisible returns; a cancelled dialog leaves the table as it was.
        if (!bool && !dlg.isOk()) {
            return;
        }
        if (!bool) {
            model.clear();
        }

        TrapDatabase.importDataToTrapTable(model, dlg.getTimeRange());
    }
}
