/*
 * On each action, rebuilds the watch panel's center area under a wait cursor; the finally block
 * restores the earlier cursor even if the rebuild throws.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshActionListener implements ActionListener
{
	WatchPanel _view = null;
	
	public RefreshActionListener(WatchPanel view)
	{
		_view = view;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		refreshNow();		
	}
	
	public void refreshNow()
	{
		Cursor old = _view.getCursor();
		_view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			_view.recreateCenterPanel();
		}
		finally
		{
			_view.setCursor(old);
		}
	}
	
	
}
