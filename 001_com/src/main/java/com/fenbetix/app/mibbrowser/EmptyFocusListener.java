/*
 * Focus listener whose two callbacks ignore their events.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class EmptyFocusListener implements FocusListener
{
	@Override
	public void focusGained(FocusEvent e)
	{
	}

	
	@Override
	public void focusLost(FocusEvent e)
	{
	}
}
