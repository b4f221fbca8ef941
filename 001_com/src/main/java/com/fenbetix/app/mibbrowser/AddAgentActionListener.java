/*
 * Opens a modal "Add Agent" dialog owned by the AgentDialog, filling it with the content that
 * AgentDialog.buildContent makes for that owner and the new dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddAgentActionListener implements ActionListener
{
	final AgentDialog owner;

	AddAgentActionListener(AgentDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JDialog jd = new JDialog(owner, true);
		jd.setTitle(MibBrowserUtil.getString("Add Agent"));
		jd.getContentPane().add(AgentDialog.buildContent(owner, jd));
		jd.setSize(550, 400);
		jd.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// The dialog must be placed before setVisible, because showing a modal dialog blocks this
		// method until the dialog is hidden.
		Flags.centerOnFrame(MainFrame.getFrame(), jd);
		jd.setVisible(true);
	}
}
