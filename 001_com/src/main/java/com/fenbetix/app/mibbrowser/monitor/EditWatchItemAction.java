/*
 * Opens the watch item editor over the main frame, but only when a watch table row is selected.
 * getSelectedRow returns -1 when nothing is selected, and that case shows an error message
 * instead. Both message strings pass through MibBrowserUtil.getString before they are shown.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.grid.SortableTable;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class EditWatchItemAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
        SortableTable watchTable = WatchPanel.getWatchTable();
        if (watchTable.getSelectedRow() >= 0) {
            WatchItemDialog dialog = new WatchItemDialog(MainFrame.getFrame(), true);
            Flags.centerOnFrame(MainFrame.getFrame(), dialog);
            dialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(WatchPanel.getWatchTable(), MibBrowserUtil.getString("Please select one row first."), MibBrowserUtil.getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);
        }

    }
}
