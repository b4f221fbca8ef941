/*
 * Specializes TrapSender so its bottom area holds an Ok button, handled by TrapDataOkListener, and
 * a Cancel button, handled by TrapSenderCloseListener, each given this sender. Both static
 * accessors return the same inherited _trapSenderDlg to other classes in the package.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.TrapSender;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class ButtonTrapSender extends TrapSender {
	final SendTrapConfigListener listener;
	
	ButtonTrapSender(SendTrapConfigListener listener)
	{
		this.listener = listener;
	}
	protected JPanel createSouthPanel() {
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		JButton okBtn = new JButton("Ok");
		okBtn.setPreferredSize(new Dimension(100, 30));
		okBtn.addActionListener(new TrapDataOkListener(this));

		JPanel subPanel = new JPanel();
		subPanel.add(okBtn);

		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new TrapSenderCloseListener(this));
		cancelBtn.setPreferredSize(new Dimension(100, 30));
		subPanel.add(cancelBtn);
		// Placing the row in the BorderLayout center lets it span the panel, where its default
		// flow layout centers the two buttons.
		northPanel.add(subPanel, "Center");
		return northPanel;
	}

	static JDialog getTrapSenderDialog() {
		return _trapSenderDlg;
	}

	static JDialog getTrapSenderDialogInstance() {
		return _trapSenderDlg;
	}
}
