/*
 * Supplies the CsvExporter base with its rows by asking the listener's outer panel for the current
 * watch results in CSV form.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.CsvExporter;

import java.awt.Component;
import java.util.List;

class WatchResultCsvExporter extends CsvExporter {

    WatchResultCsvExporter( ExportCsvListener listener,Component owner) {
        super(owner);
		this.listener = listener;
    }

    @Override
	public List getCSVData() {
        return listener.outer.getWatchResultCSVData();
    }

	final ExportCsvListener listener;
}
