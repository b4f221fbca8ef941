/*
 * Button handler that empties the trap receiver's shared table model, logging any exception so
 * none reaches the caller.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearTrapTableListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			TrapReceiverPanel.getTrapTableModel().clear();
		} catch (Exception ex) {
			AppLogger2.error(ex);
		}
	}
}
