/*
 * Runs an export when its action fires. If the check box is selected, the export helper writes to
 * the trimmed path in the text field; otherwise the table is saved as an image at that path. In
 * both cases the dialog is disposed afterwards.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.fenbetix.util.AppLogger2;

final class ExportActionListener implements ActionListener {
	final JCheckBox csvBox;
	final CsvExportBase exportListener;
	final JTextField pathField;
	final JTable table;
	final JDialog dialog;

	ExportActionListener(JCheckBox csvBox, CsvExportBase exportListener, JTextField pathField, JTable table, JDialog dialog) {
		this.csvBox = csvBox;
		this.exportListener = exportListener;
		this.pathField = pathField;
		this.table = table;
		this.dialog = dialog;

	}

	public void actionPerformed(ActionEvent e) {

		if (csvBox.isSelected()) {
			try {
				exportListener.writeToFile(pathField.getText().trim());
			} catch (IOException ie) {
				// A failed write is only logged, with the untrimmed path text, and the dialog
				// still closes below.
				AppLogger2.error("Couldn't write to " + pathField.getText());
			}
		} else {
			TableExporter.saveTableImage(table, pathField.getText().trim());
		}

		dialog.dispose();

	}
}
