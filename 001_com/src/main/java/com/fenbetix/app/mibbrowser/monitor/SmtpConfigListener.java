/*
 * Opens an SMTP settings dialog, owned by the actions dialog, adding a Close button whose listener
 * receives the dialog so it can close it.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.SmtpSettingsPanel;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class SmtpConfigListener implements ActionListener
{
	final ActionsDialog actionsDialog;
	
	SmtpConfigListener(ActionsDialog dialog)
	{
		this.actionsDialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		final JDialog dialog = new SizedDialog(this, this.actionsDialog);
		SmtpSettingsPanel panel = new SmtpSettingsPanel(false);
		JPanel buttonPanel = panel.getButtonPanel();
		JButton closeBtn = new JButton("Close");
						
		buttonPanel.add(closeBtn);
		
		closeBtn.addActionListener(new SmtpDialogCloseListener(this, dialog));
		
		dialog.setContentPane(panel);
		dialog.setTitle("Configure SMTP Server");
		// Packing before centering gives the dialog its final size, so it is centered on the main
		// frame correctly.
		dialog.pack();
		Flags.centerOnFrame(MainFrame.getFrame(), dialog);
		dialog.setVisible(true);
	}
}
