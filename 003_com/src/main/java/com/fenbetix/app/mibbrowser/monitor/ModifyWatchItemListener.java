/*
 * Reacts to the watch table's Modify menu item. With a row selected it opens the modal modify
 * dialog centred on the main frame; otherwise it shows an error asking for a row to be selected.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.a.ne;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ModifyWatchItemListener implements ActionListener {
    ModifyWatchItemListener() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ne tbl = oc.getWatchTable();
        if (y.z == 0) {
            // getSelectedRow gives -1 when nothing is selected.
            if (tbl.getSelectedRow() >= 0) {
                ic modifyWatchItemDialog = new ic(MainFrame.getFrame(), true);
                com.a.jc.centerOnFrame(MainFrame.getFrame(), modifyWatchItemDialog);
                modifyWatchItemDialog.setVisible(true);
                return;
            }
            tbl = oc.getWatchTable();
        }
        JOptionPane.showMessageDialog(tbl, MibBrowserUtil.getString("Please select one row first."), MibBrowserUtil.getString("No Row Selected"), 0);
    }
}
