package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Hands a TrapReceiverStarter to the event dispatch thread.
 */
final class OpenTrapViewerAction implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		// Deferred so the current event finishes before the viewer starts.
		SwingUtilities.invokeLater(new TrapReceiverStarter());
	}
}
