/*
 * Supplies CsvExportBase with a header of column names and one string array per row of an
 * SnmpTableModel, with colour prefixes stripped from the text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.StringUtil;

/**
 * Writes an SnmpTableModel as CSV, removing the HTML colour markup that the table uses for display.
 */
final class SnmpTableCsvExporter extends CsvExportBase {
	final SnmpTableModel model;
	SnmpTableCsvExporter(SnmpTableModel model) {
		this.model = model;
	}
	@Override
	protected String[] getCommentLine() {
		int flag = AppFlags.flag;
		int column = model.getColumnCount();
		String[] lines = new String[column];
		for (int i = 0; i < column; i++) {
			String colName = model.getColumnName(i);
			// Column names only lose the blue prefix; with a nonzero flag the method returns an
			// all-null array sized to the column count.
			colName = StringUtil.replaceString(colName, "<html><font color=blue>", "");
			if (flag != 0) {
				return lines;
			}
			lines[i] = colName;
		}
		return lines;
	}
	@Override
	protected String[] getRow(int row) {
		int flag = AppFlags.flag;
		int column = model.getColumnCount();
		String[] line = new String[column];
		for (int i = 0; i < column; i++) {
			Object elem = model.getValueAt(row, i);
			if (flag == 0) {
				// Null cells are skipped and stay null in the output array.
				if (elem == null) {
					continue;
				}

				String sElm = elem.toString();
				sElm = StringUtil.replaceString(sElm, "<html><font color=blue>", "");
				sElm = StringUtil.replaceString(sElm, "<html><font color=red>", "");
				sElm = StringUtil.replaceString(sElm, "<html><font color=green>", "");

				// Text up to and including the first </font> (7 characters) is cut and what
				// follows is kept, e.g. "ab</font>cd" gives idx 2 and substring(9) "cd"; a tag at
				// index 0 is left as is.
				int idx = sElm.indexOf("</font>");
				if (idx > 0) {
					sElm = sElm.substring(idx + 7);
				}

				line[i] = sElm;
			}

			if (flag != 0) {
				return line;
			}
		}

		return line;
	}
	@Override
	protected int getRowCount() {
		return model.getRowCount();
	}
}
