/*
 * Copies the second-column value of the table's selected row to the system clipboard, or shows a
 * localised error dialog when no row can be copied.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CopyValueActionListener implements ActionListener {
    CopyValueActionListener(CopyPopupMouseListener listener) {
        this.popup = listener;
    }

    public void actionPerformed(ActionEvent ae) {
        // Copying happens only when the flag is zero and a row is selected (the index is not -1);
        // in every other case the error dialog appears.
        if (AppFlags.flag == 0 && popup._table.getSelectedRow() >= 0) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            int row = popup._table.getSelectedRow();
            String value = popup._table.getValueAt(row, 1).toString();
            // Text from the "!@#" marker onward is dropped, so "up!@#x" copies "up". A marker at
            // position 0 gives index 0, and the value is then copied whole.
            int index = value.indexOf("!@#");
            if (index > 0)
                value = value.substring(0, index);
            StringSelection contents = new StringSelection(value);
            clipboard.setContents(contents, null);
        } else {
            JOptionPane.showMessageDialog(popup._table,
                    MibBrowserUtil.getString("Please select one row first."),
                    MibBrowserUtil.getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);
        }
    }

    final CopyPopupMouseListener popup;
}
