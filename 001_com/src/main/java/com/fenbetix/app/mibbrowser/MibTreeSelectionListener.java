package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeTree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Listens when the tree selection changed,and updates table view and node detailpanel
 */
public class MibTreeSelectionListener implements TreeSelectionListener
{
    NodeDetailPanel _detailPanel;
    NodeTree _tree;

    public MibTreeSelectionListener(NodeDetailPanel panel, NodeTree tree)
    {
        super();
        _detailPanel = panel;
        _tree = tree;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        // Runs on every selection change, including a cleared selection, and leaves the menus out
        // of result-table mode.
        BrowserMenus.setIsResultTableMenu(false);
        
        // A null path means the selection was cleared; the detail panel is then left unchanged.
        if(event.getNewLeadSelectionPath()!=null)
        {
            Object item = event.getNewLeadSelectionPath().getLastPathComponent();
            if(item instanceof MibTreeItem)
            {
                MibNode selectedNode = ((MibTreeItem) item).getMibTreeNode();
                // The detail panel is updated even when the node is null.
                _detailPanel.setProp(selectedNode);
                // Both branches update the table view the same way; only a non-null v1 or v2 trap
                // node is recorded for the trap menu.
                if(selectedNode!=null)
                {
                    if(MibTreeItem.isSnmpV1OrV2Trap(selectedNode))
                    {
                        BrowserMenus.setSelectedTrapNode(selectedNode);
                    }
                    
                    // detach while updating the table view so the update does not re-trigger this listener
                    ((NodeTree) event.getSource()).removeTreeSelectionListener(this);
                    TableColumnNames.updateTableView(item, _tree);
                    ((NodeTree) event.getSource()).addTreeSelectionListener(this);
                }
                else
                {
                    ((NodeTree) event.getSource()).removeTreeSelectionListener(this);
                    TableColumnNames.updateTableView(item, _tree);
                    ((NodeTree) event.getSource()).addTreeSelectionListener(this);
                }
            }
            else
            {
                // Items that are not MibTreeItem clear the detail panel but leave the table view
                // as it is.
                _detailPanel.setProp(null);
            }
        }
    }
}
