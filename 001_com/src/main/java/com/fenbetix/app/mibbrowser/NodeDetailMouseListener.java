package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the details of the MIB tree node that is clicked, also when it is already selected.
 */
class NodeDetailMouseListener extends MouseAdapter
{
    private final NodeDetailPanel _panel;

    NodeDetailMouseListener(NodeDetailPanel panel)
    {
        _panel = panel;
    }

    public void mouseClicked(MouseEvent e)
    {
        // The cast requires that this listener is only added to a JTree.
        JTree tree = (JTree) e.getSource();
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // A click on empty space gives a null path and is ignored, as is a node that is not a
        // MibTreeItem.
        if (path != null && path.getLastPathComponent() instanceof MibTreeItem)
            _panel.setProp(((MibTreeItem) path.getLastPathComponent()).getMibTreeNode());
    }
}
