/*
 * Holds a table model, one watch item and its expression map. On run it passes all three to
 * WatchTableHelper.execute, which lets the work be handed to any executor or thread.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.util.HashMap;

final class WatchTask implements Runnable {

    WatchTask(WatchItemTableModel model, WatchItem item,
              HashMap dict) {
    	tableModel = model;
    	watchItem = item;
    	expressions = dict;
    }

    public void run() {
        WatchTableHelper.execute(tableModel, watchItem, expressions);
    }

	final WatchItemTableModel tableModel;
	final WatchItem watchItem;
	final HashMap expressions;
}
