/*
 * Shows the device tree's popup menu on mouse press. Any press over a row adds that row to the
 * selection. Only right-button or popup-trigger presses go on to prepare a menu through
 * DeviceTree's static helpers and show it at the pointer.
 */
package com.fenbetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreePopupMouseAdapter extends MouseAdapter
{
    TreePopupMouseAdapter(DeviceTree devicetree)
    {
        tree = devicetree;
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
        showPopupForEvent(mouseevent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    private void showPopupForEvent(MouseEvent ev)
    {
        int i = tree.getRowForLocation(ev.getX(), ev.getY());
        TreePath treepath = tree.getPathForLocation(ev.getX(), ev.getY());
        if(i != -1)
            tree.addSelectionRow(i);
        if(ev.getButton() != MouseEvent.BUTTON3 && !ev.isPopupTrigger())
            return;
        DefaultMutableTreeNode treenode;
        // A press on empty space prepares the root menu with a null node.
        if(treepath == null)
        {
            DeviceTree.invokeRootMenu(tree, DeviceTree.getMenus(tree), null);
            DeviceTree.getMenus(tree).show(tree, ev.getX(), ev.getY());
            return;
        }
        treenode = (DefaultMutableTreeNode)treepath.getLastPathComponent();
        // The node's class picks the menu: ProjectTreeNode gets the root menu, DeviceNode the
        // device menu and PlainTreeNode the group menu. Any other node shows whichever menu was
        // last prepared.
        if (treenode instanceof ProjectTreeNode)
        	DeviceTree.invokeRootMenu(tree, DeviceTree.getMenus(tree), treenode);
        else if (treenode instanceof DeviceNode)
			DeviceTree.invokeDeviceMenu(tree, DeviceTree.getMenus(tree), treenode);
        else if (treenode instanceof PlainTreeNode)
			DeviceTree.invokeGroupMenu(tree, DeviceTree.getMenus(tree), treenode);

        DeviceTree.getMenus(tree).show(tree, ev.getX(), ev.getY());
        return;
    }

    final DeviceTree tree;
}
