/*
 * Action that asks MainController to run its "walk" action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WalkAction implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		MainController.goAction("walk");
	}
}
