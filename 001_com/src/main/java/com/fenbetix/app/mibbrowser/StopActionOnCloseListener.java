package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;

import com.fenbetix.util.CloseOperationListener;

/**
 * Stops the action thread when the tab is closed.
 */
class StopActionOnCloseListener implements CloseOperationListener
{
	StopActionOnCloseListener(DeviceComparisonPanel panel) {
        _panel = panel;
	}
	
	/**
	 * @overide
	 */
	public void closeOperation(MouseEvent e)
	{
		// Closing the tab stops the panel's current action. The mouse event is not used.
		_panel._action.stopAction();
	}	
    private final DeviceComparisonPanel _panel;
	
}
