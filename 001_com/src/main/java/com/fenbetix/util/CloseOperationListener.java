package com.fenbetix.util;

import java.awt.event.MouseEvent;

/**
 * Told when the close icon of a tab is clicked.
 */
public interface CloseOperationListener
{
	/**
	 * Receives the click event itself, so its position and modifiers are available.
	 */
	public void closeOperation(MouseEvent e);
}
