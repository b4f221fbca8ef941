package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;

import com.fenbetix.util.CloseOperationListener;

/**
 * Stop action thread when the dialog is closed.
 */
class StopActionOnCloseListener implements CloseOperationListener
{
	StopActionOnCloseListener(CloseListenerProvider closeListenerProvider) {
        _closeListenerProvider = closeListenerProvider;
	}
	
	/**
	 * @overide
	 */
	public void closeOperation(MouseEvent e)
	{
		// Closing the dialog stops the provider's current action. The mouse event is not used.
		_closeListenerProvider._action.stopAction();
	}	
    private final CloseListenerProvider _closeListenerProvider;
	
}
