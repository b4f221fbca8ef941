/*
 * Writes MIB tree nodes to a CSV file through opencsv as a NodeHandler. init asks for a target
 * file, opens it and writes the header row; handleNode then appends one row per node; close
 * finishes the file. handleNode and close use the writer that init creates, so init must have
 * returned true before they are called. On macOS a native FileDialog picks the file; elsewhere a
 * JFileChooser save dialog does.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.CTreeNode;

import java.awt.FileDialog;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFileChooser;

class MibNodeCsvExporter implements NodeHandler {
	CSVWriter _writer;

	public MibNodeCsvExporter() {}

	public boolean init() {
		int i = AppFlags.flag;
		String str = null;
		if (MainFrame.IS_MAC) {
			FileDialog fd = ChooserState.createFileChooser(MainFrame.getFrame(), true);
			fd.setVisible(true);
			String fileName = fd.getFile();
			// A null file name means the native dialog was cancelled, which leaves no path and
			// makes init return false.
			str = fileName!=null ? fd.getDirectory() + fileName : null;
		} else {
			JFileChooser chooser = ChooserState.createJFileChooser();
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setDialogTitle("Export to CSV File");
			chooser.setSize(400, 300);
			if (i == 0) {
				// A path is used only when the user confirms.
				if (chooser.showSaveDialog(MainFrame.getFrame()) == JFileChooser.APPROVE_OPTION) {
					str = chooser.getSelectedFile()
							.getAbsolutePath();
				}
			} else {
				str = chooser.getSelectedFile().getAbsolutePath();
			}
		}
		if (str != null) {
			FileWriter fileWriter = null;
			try {
				fileWriter = new FileWriter(str);
				this._writer = new CSVWriter(fileWriter);
				this._writer.writeNext(new String[] { "Name", "Full Name",
						"OID", "Type", "Access", "Indexes", "MIB Module",
						"Description" });
			} catch (IOException e) {
			   // A file that cannot be opened is reported only through the false result.
			   return false;
			   }
			return true;
		}
		return false;
	}

	public void handleNode(CTreeNode treeNode) {
		int i = AppFlags.flag;
		MibNode node = (MibNode) treeNode;
		String[] indice = node.getIndice();
		// A node with no indexes gets an empty string. Otherwise Arrays.toString gives something
		// like "[ifIndex, ifType]", which the next step trims to "ifIndex, ifType"; an empty array
		// gives "[]" and so an empty field.
		String indexes = (indice == null) ? "" : Arrays.toString(node
				.getIndice());
		String moduleName = indexes;
		if (i == 0) {
			// strip the brackets added by Arrays.toString
			if (moduleName.length() > 0) {
				indexes = indexes.substring(1, indexes.length() - 1);
			}
			moduleName = node.getModuleName();
		}
		String module = moduleName;
		module = removeHtmlTags(module);
		String description = removeNewLines(node.getDescription());
		this._writer.writeNext(new String[] { node.getName().toString(),
				node.getFullName(), node.getOID().toString(),
				node.getSyntaxType(), node.getAccess(), indexes,
				module, description });
	}

	public static String removeHtmlTags(String text) {
		// Drops each shortest <...> span, so "<b>IF-MIB</b>" becomes "IF-MIB".
		return text.replaceAll("\\<.*?\\>", "");
	}

	public static String removeNewLines(String text) {
		String str = text;
		if (AppFlags.flag == 0) {
			if (str == null)
				return "";
			// Each \r and each \n becomes its own space, so a Windows line break turns into two
			// spaces: "a\r\nb" gives "a  b".
			str = text.replaceAll("\\r|\\n", " ");
		}
		return str;
	}

	public void close() {
		try {
			// Rows may stay buffered until this close, and an IOException from it is ignored.
			this._writer.close();
		} catch (IOException e) {
		}
	}
}
