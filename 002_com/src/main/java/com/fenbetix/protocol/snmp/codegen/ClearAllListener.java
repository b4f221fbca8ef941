/*
 * Button handler that unticks every check box in the dialog's allBoxes, marking all tables and
 * groups as excluded.
 */
package com.fenbetix.protocol.snmp.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllListener implements ActionListener
{
	ConfigDialog dialog;

	ClearAllListener(ConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
    	for(int i = 0; i < dialog.allBoxes.size();i++)
    	{
    		CheckBoxItem item = (CheckBoxItem)dialog.allBoxes.get(i);
    		// Unticked boxes are what applySelection later records as excluded names.
    		item.checkBox.setSelected(false);
    	}
	}
}
