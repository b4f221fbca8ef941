package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.CsvExporter;

import java.awt.Component;
import java.util.List;

class WatchResultCsvPanel extends CsvExporter {

    WatchResultCsvPanel( ExportCsvListener listener,Component owner) {
        super(owner);
		this.listener = listener;
    }

    @Override
	public List getCSVData() {
        // Rows are read from the listener's panel on each export, so they match its current
        // results.
        List result = listener.outer.getWatchResultCSVData();
        return result;
    }

	final ExportCsvListener listener;
}
