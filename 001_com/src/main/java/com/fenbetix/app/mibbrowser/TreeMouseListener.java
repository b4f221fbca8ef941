/*
 * Mouse listener for the MIB tree. On each click it clears the result-table menu flag, then shows
 * the selected node's MIB data in the detail panel, or clears the panel when the selection is not
 * a MibTreeItem.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeMouseListener extends MouseAdapter {

    NodeDetailPanel _detailPanel;

    public TreeMouseListener(NodeDetailPanel panel) {
        _detailPanel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    	
        // The event source must be a JTree, as it is cast without a check.
        JTree mibTree = (JTree) e.getSource();

        TreePath selectedPath = mibTree.getSelectionPath();
        BrowserMenus.setIsResultTableMenu(false);
        Object selectedNode = selectedPath;
       
        // With no selection, the click returns after resetting the menu flag and leaves the panel
        // as it was.
        if (selectedNode == null)
            return;
        
        selectedNode = selectedPath.getLastPathComponent();
        if(!(selectedNode instanceof MibTreeItem)) {
        	
        	_detailPanel.setProp(null);
        	return;
        }	
            MibNode selectedMibNode = ((MibTreeItem)selectedNode).getMibTreeNode();
            _detailPanel.setProp(selectedMibNode);
    }
}
