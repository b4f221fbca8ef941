/*
 * Popup-menu action labelled "Add Group" that, after the base class handles the event, opens a
 * modal GroupDialog owned by the main frame, sized to its contents and centred on screen.
 */
package com.fenbetix.ui;

import com.grid.Flags;

import java.awt.event.ActionEvent;

class AddGroupAction extends PopupMenuAction
{
    final DeviceTree treePanel;
    public AddGroupAction(DeviceTree panel)
    {
        super("Add Group");
        this.treePanel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);

        GroupDialog dialog = new GroupDialog(SimMainFrame.getFrame(), "Add New Group", true);
        dialog.pack();
        Flags.centerOnScreen(dialog);
        // Because the dialog is modal, setVisible blocks here until the user closes it.
        dialog.setVisible(true);
    }

}
