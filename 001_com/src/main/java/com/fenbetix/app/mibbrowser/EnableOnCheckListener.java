/*
 * On each action event, enables the dialog's graph pane combo box exactly when its select-pane
 * radio button is selected, and disables it otherwise.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableOnCheckListener implements ActionListener
{
	final GraphPaneChooserDialog dialog;

	EnableOnCheckListener(GraphPaneChooserDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		GraphPaneChooserDialog.getGraphPaneCombo(dialog).setEnabled(
				GraphPaneChooserDialog.getSelectPaneRadio(dialog).isSelected());
	}
}
