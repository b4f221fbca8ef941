/*
 * When the bound text field fires an action, opens the MIB editor's file browser for that field,
 * passing false to browseFor.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class FieldActionListener implements ActionListener {
    final JTextField field;
    final MibFileEditor editor;

    FieldActionListener(MibFileEditor editor, JTextField field) {
        this.editor = editor;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        MibFileEditor.browseFor(editor, false, field);
    }
}
