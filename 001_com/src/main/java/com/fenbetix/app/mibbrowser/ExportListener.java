/*
 * Keeps the export options consistent when the CSV checkbox changes. It rewrites the path field
 * for the chosen format using the model's table name, then sets the PNG checkbox.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.fenbetix.protocol.snmp.SnmpTableModel;

final class ExportListener implements ActionListener {
            final JTextField path;
            final JCheckBox csv;
            final SnmpTableModel model;
            final JCheckBox png;

            ExportListener(JTextField path, JCheckBox csv, SnmpTableModel model, JCheckBox png) {
                this.path = path;
                this.csv = csv;
                this.model = model;
                this.png = png;
            }

            public void actionPerformed(ActionEvent ev) {
                TableExporter.setExportFileName(path, csv.isSelected(), model.getTableName());
                // With flag zero the two boxes exclude each other: selecting CSV clears PNG, and
                // clearing CSV selects PNG.
                png.setSelected(flag == 0 ? !csv.isSelected() : csv.isSelected());
            }
        }
