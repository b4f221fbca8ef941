package com.fenbetix.app.mibbrowser.chart2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Select All button of a port panel: selects the check box of every port pie.
 */
class SelectAllPortsListener implements ActionListener
{
	final AbstractPortPanel panel;

	SelectAllPortsListener(AbstractPortPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Same call as Clear All, with true as the only difference.
	 */
	public void actionPerformed(ActionEvent e)
	{
		AbstractPortPanel.modifyCheckBoxesOf(this.panel, this.panel, true);
	}
}
