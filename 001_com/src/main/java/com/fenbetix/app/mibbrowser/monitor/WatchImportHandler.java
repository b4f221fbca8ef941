/*
 * Imports watch items from a CSV file. The rows are read, validated as a whole, parsed one by one
 * from the second row, and saved through ConfigStore. Only after that is the watch list reloaded
 * and the table repainted. Every rejected step returns before saving, so a bad row leaves the
 * stored items unchanged; exceptions are logged, not shown.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.CsvFileReader;
import com.fenbetix.app.mibbrowser.FileImporter;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.AppLogger2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

class WatchImportHandler extends FileImporter {

	WatchImportHandler(ImportFileListener listener, JPanel  owner) {
		super(owner);
		this.listener = listener;
	}

	@Override
	public void doImport(String file) {//import file
		try {
			List data = CsvFileReader.readFromCSVFile(file);

			if (!WatchPanel.validateWatchItemList(listener.outer, data)) {
				return;
			}

			List itemList = new ArrayList();
			// Row 0 is skipped as the header. A single null result from parseCsvWatchItem abandons
			// the whole import.
			for (int i = 1; i < data.size(); i++) {
				WatchItem item = WatchPanel.parseCsvWatchItem(listener.outer,(String[]) data.get(i));
				if (item == null) {
					return;
				}
				itemList.add(item);
			}

			if (!ConfigStore.saveWatchItems(itemList)) {
				JOptionPane.showMessageDialog(MainFrame.getFrame(),
						"Failed to import.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			//initialize the list panel
			WatchPanel.initWatchItemList(listener.outer);
			WatchPanel.repaintWatchTableFor(listener.outer,null);
		} catch (Exception e) {
			AppLogger2.error(e);
		}
	}
	
	final ImportFileListener listener;
}
