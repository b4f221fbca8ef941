/*
 * Writes the poll task's watch results to CSV: the path is built from the task's save directory,
 * then the view's CSV rows are written there.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.CsvUtil;

class CsvWriteTask implements Runnable {

	CsvWriteTask(WatchPollTask task) {
		this.task = task;
	}

	public void run() {
		String path = WatchPollTask.buildSaveFilePath(task,
			WatchPollTask.getSaveDirectoryPath(task));
		CsvUtil.writeCSV(path, WatchPollTask.getView(task)
			.getWatchResultCSVData());
	}

	final WatchPollTask task;
}
