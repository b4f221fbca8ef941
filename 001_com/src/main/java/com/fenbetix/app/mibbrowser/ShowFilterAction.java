/*
 * Action that prepares the trap receiver's filter frame, centers it over the main frame and shows
 * it; any exception is logged instead of reaching the event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowFilterAction implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			TrapReceiverPanel.getFilterFrame().showFilterFrame();
			Flags.centerOnFrame(MainFrame.getFrame(), TrapReceiverPanel.getFilterFrame());
			TrapReceiverPanel.getFilterFrame().setVisible(true);
		}
		catch (Exception ex)
		{
			AppLogger2.error(ex);
		}
	}
}
