/*
 * Document for numeric fields in the options dialog. An insertion is kept only if the inserted
 * string parses as an int; otherwise it beeps, shows an error dialog and discards the text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class IntegerDocument extends PlainDocument {

    IntegerDocument(final OptionsDialog optionsDialog) {
        dialog = optionsDialog;
    }

    public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
        try {
            // Only the inserted fragment is parsed, not the resulting text: typing 5 then 7 passes
            // both times and gives 57, while a lone minus sign is refused.
            Integer.parseInt(s);
            super.insertString(i, s, attributeset);
        } catch (Exception exception) {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Invalid value.\nAn Integer is expected."), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    final OptionsDialog dialog;
}
