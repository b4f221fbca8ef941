package com.fenbetix.app.mibbrowser.chart2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear All button of a port panel: clears the check box of every port pie.
 */
class ClearAllPortsListener implements ActionListener
{
	final AbstractPortPanel panel;

	ClearAllPortsListener(AbstractPortPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Same call as Select All, with false as the only difference.
	 */
	public void actionPerformed(ActionEvent e)
	{
		AbstractPortPanel.modifyCheckBoxesOf(this.panel, this.panel, false);
	}
}
