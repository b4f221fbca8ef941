/*
 * Opens the add-router dialog for a settings dialog, passing that dialog and its routers; packing
 * before centering lets the centering use the packed size.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import com.grid.Flags;

class AddRouterListener implements ActionListener{
	
	final SettingsDialog owner;
	
    AddRouterListener(SettingsDialog sd)
    {
    	owner = sd;
    }
	 @Override
	 public void actionPerformed(ActionEvent e)
     {
         JDialog od = new AddRouterDialog(owner, SettingsDialog.getRouters(owner));
         od.pack();
         Flags.centerOnFrame(MainFrame.getFrame(), od);
         od.setVisible(true);
     }

}
