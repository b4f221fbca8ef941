/*
 * Table cell editor on a text field that only commits text Integer.parseInt accepts, and otherwise
 * shows an error dialog over the options dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class IntegerCellEditor extends DefaultCellEditor {
    public boolean stopCellEditing() {
        String s = (String) getCellEditorValue();
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(optionsDialog, MibBrowserUtil.getString("Invalid value.\nAn Integer is expected."), "Error", JOptionPane.ERROR_MESSAGE);

            // On bad input such as "12a" or "3000000000" (beyond int range), the edit is cancelled
            // and false is returned, so the previous value stays.
            cancelCellEditing();
            return false;
        }
        return super.stopCellEditing();
    }

    final OptionsDialog optionsDialog;

    IntegerCellEditor(OptionsDialog optionsDialog, JTextField textField) {
        super(textField);
        this.optionsDialog = optionsDialog;
    }
}
