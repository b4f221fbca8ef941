/*
 * Imports watch items from a CSV file. Once oc.a accepts the parsed rows, every row except the
 * first is converted to a watch item, and all of them are saved in one call. oc.g and oc.b are
 * then called on the owning panel. Exceptions are logged, and a failed save shows an error dialog.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.bh;
import com.fenbetix.app.mibbrowser.sd;
import com.fenbetix.util.xc;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

class WatchImportHandler extends bh {
    final gb owner;

    WatchImportHandler(gb wm, JPanel watchPanel) {
        super(watchPanel);
        this.owner = wm;
    }

    public void doImport(String fileName) {
        int i = y.z;
        try {
            List list = sd.readFromCSVFile(fileName);
            if (!oc.a(this.owner.this$0, list)) {
                return;
            }
            ArrayList watchItems = new ArrayList();
            int i2 = 1;
            // Starts at row 1, skipping the first row; any row that converts to null aborts the
            // whole import with nothing saved.
            while (i2 < list.size()) {
                y item = oc.a(this.owner.this$0, (String[]) list.get(i2));
                if (i == 0) {
                    if (item == null) {
                        return;
                    }
                    watchItems.add(item);
                    i2++;
                }
                if (i != 0) {
                    break;
                }
            }
            if (!x.saveWatchItems(watchItems)) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), "Failed to import.", "Error", 0);
                return;
            }
            oc.g(this.owner.this$0);
            oc.b(this.owner.this$0, null);
        } catch (Exception e) {
            xc.error(e);
        }
    }
}
