/*
 * When the monitor view is closed, stops the pane's update thread first, then tells the port data
 * collector, if one exists, to end its updates.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class MonitorCloseListener
implements CloseOperationListener
{
	final PortViewPane portViewPane;

	MonitorCloseListener(PortViewPane portViewPane)
	{
		this.portViewPane = portViewPane;
	}

	public void closeOperation(MouseEvent e)
	{
		this.portViewPane.endUpdateThread();

		if (PortViewPane.getPortDataCollector(this.portViewPane) != null)
			PortViewPane.getPortDataCollector(this.portViewPane).endUpdate();
	}
}
