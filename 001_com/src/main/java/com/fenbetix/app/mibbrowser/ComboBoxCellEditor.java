package com.fenbetix.app.mibbrowser;

/**
 * Table cell editor that edits with a combo box of the given choices.
 */

class ComboBoxCellEditor extends javax.swing.DefaultCellEditor {

    /**
     * Each editor gets its own combo box holding the given choices.
     */
    public ComboBoxCellEditor(String[] str) {
        super(new javax.swing.JComboBox(str));
    }
}
