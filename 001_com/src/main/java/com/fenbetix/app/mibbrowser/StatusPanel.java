/*
 * Shows a single status line at the left of a panel, starting with the localized "Ready. " text;
 * setStatusMessage replaces the label text and is synchronized on the panel.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class StatusPanel extends JPanel {
	private JLabel _status;

	final DiscoveryPane owner;

	public StatusPanel(DiscoveryPane discoveryPane) {
		super();
		this.owner = discoveryPane;
		super.setLayout(new BorderLayout());
		this._status = new JLabel(MibBrowserUtil.getString("Ready. "));
		super.add(this._status, "West");
	}

	public synchronized void setStatusMessage(String message) {
		this._status.setText(message);
	}
}
