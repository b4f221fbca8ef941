/*
 * Keeps the export options consistent when the PNG checkbox fires. It rebuilds the file name in
 * the path field from the table name, passing true for CSV when PNG is unticked, and sets the CSV
 * box to the opposite of PNG.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

final class ExportOptionsListener implements ActionListener {
    final JTextField path;
    final JCheckBox png;
    final SnmpTableModel model;
    final JCheckBox csv;

    ExportOptionsListener(JTextField path, JCheckBox png, SnmpTableModel model, JCheckBox csv) {
        this.path =path;
        this.png = png;
        this.model = model;
        this.csv = csv;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        TableExporter.setExportFileName(path, !png.isSelected(), model.getTableName());
        csv.setSelected(!png.isSelected());
    }
}
