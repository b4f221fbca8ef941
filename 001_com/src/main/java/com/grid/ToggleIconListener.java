package com.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the buttons of a TabItem between its big and small icons.
 */
class ToggleIconListener implements ActionListener
{
	final TabItem item;

	ToggleIconListener(TabItem item)
	{
		this.item = item;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Every action flips the icon size, so two actions restore it.
		item.toggleIcon();
	}
}
