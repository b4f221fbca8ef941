/*
 * Action listener that ignores its event and runs the PORTVIEW operation through MainController.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PortViewActionListener implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		MainController.goAction(SnmpOperation.PORTVIEW);
	}
}
