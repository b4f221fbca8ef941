/*
 * Runs the poll selection dialog's OK action when a mouse click is reported as the second of a
 * sequence.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickAdapter extends MouseAdapter
{

	final PollSelectionDialog dialog;

	DoubleClickAdapter(PollSelectionDialog dialog)
	{
		super();
		this.dialog = dialog;

	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// This is an exact match, so a triple click reports 3 and does not fire the action again.
		if (e.getClickCount() == 2)
		{
			PollSelectionDialog.invokeDoOk(dialog);
		}

	}

}
