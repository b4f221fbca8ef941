/*
 * Runs a subtree search on the MIB tree root by calling its find method, which opens the find
 * dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionListener implements ActionListener
{
	final MibTreeRoot owner;
     FindActionListener(MibTreeRoot menu)
     {
         owner = menu;
     }
 
     @Override
     public void actionPerformed(ActionEvent e)
     {
         owner.find();
     }
}
