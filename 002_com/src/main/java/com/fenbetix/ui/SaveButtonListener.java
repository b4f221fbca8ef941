/*
 * Applies edits from the MIB file editor's list panel. When the tied button is visible, it updates
 * the XML tree and saves to the editor's filePath. Otherwise it only updates indexes. In both
 * cases the editor UI is rebuilt, validated and repainted.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.fenbetix.util.Logger2;

class SaveButtonListener
    implements ActionListener
{
     
	final JButton button;
	final ListSelectionDetailListener owner;

	SaveButtonListener(ListSelectionDetailListener listselectiondetaillistener, JButton jbutton)
    {
    	owner = listselectiondetaillistener;
        button = jbutton;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        if(button.isVisible())
		{
			try
			{
				MibFileEditor.updateXmlTree(owner.owner.listPanel);
				MibFileEditor.saveTo(owner.owner, owner.owner.filePath);
			}
			catch(Exception ioexception)
			{
				Logger2.error(ioexception);
			}
		} else
		{
			MibFileEditor.updateIndexesFor(owner.owner, owner.owner.listPanel);
		}
		MibFileEditor.buildUiFor(owner.owner);
		owner.owner.validate();
		owner.owner.repaint();
    }
}
