package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.CsvExporter3;

class CsvWriteTask implements Runnable {

	CsvWriteTask(WatchTask2 task) {
		this.task = task;
	}

	public void run() {
		// The path is built when the task runs, from the task's save directory. Rows come from the
		// task's view at that same moment.
		String path = WatchTask2.buildSaveFilePath(task,
			WatchTask2.getSaveDirectoryPath(task));
		CsvExporter3.writeCSV(path, WatchTask2.getView(task)
			.getWatchResultCSVData());
	}

	final WatchTask2 task;
}
