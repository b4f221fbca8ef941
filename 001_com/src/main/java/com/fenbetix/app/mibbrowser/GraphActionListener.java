/*
 * Passes a graph operation to the main controller each time the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GraphActionListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		MainController.goAction(SnmpOperation.GRAPH);
	}
}
