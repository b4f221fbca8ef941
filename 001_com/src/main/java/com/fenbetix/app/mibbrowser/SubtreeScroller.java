/*
 * Works on the result table of a given SNMP request thread, choosing what to do from that thread's
 * action string. For a subtree request it also writes the OID the scroller was built with back
 * into the main OID combo.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Rectangle;

/**
 * A runnable used to scroll to bottom of result table and select the last row.
 */
class SubtreeScroller implements Runnable {
	final String firstOID;
	final SnmpRequestThread requestThread;

	SubtreeScroller(SnmpRequestThread requestThread, String firstOID) {
		this.requestThread = requestThread;
		this.firstOID = firstOID;
	}

	@Override
	public void run() {
		int count = 0;
		// Only get, getnext, getbulk, walk and getsubtree move the view; any other action returns
		// before touching the table.
		if (this.requestThread._action.equals("get") || this.requestThread._action.equals("getnext") || this.requestThread._action.equals("getbulk") || this.requestThread._action.equals("walk")) {
			count = SnmpRequestThread.getTable(this.requestThread).getRowCount();
		} else if (this.requestThread._action.equals("getsubtree")) {
			count = SnmpRequestThread.getTable(this.requestThread).getRowCount();
		} else {
			return;
		}
		Rectangle rectangle = SnmpRequestThread.getTable(this.requestThread).getCellRect(count - 1, 0, true);
		SnmpRequestThread.getTable(this.requestThread).scrollRectToVisible(rectangle);
		SnmpRequestThread.getTable(this.requestThread).changeSelection(count - 1, 0, false, false);
		if (this.requestThread._action.equals("getsubtree")) {
			// The OID combo update happens only for getsubtree, using the OID passed to the
			// constructor.
			MainController.updateOIDCombo(new VariableBinding(this.firstOID, null));
		}
	}
}
