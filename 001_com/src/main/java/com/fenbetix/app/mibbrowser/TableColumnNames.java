package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeTree;

import java.util.Vector;

/**
 * The table columns selected in the MIB tree, which a Table View shows when several columns are
 * selected, and the Table View switch that follows the tree selection.
 */
class TableColumnNames
{
    /**
     * Shared by all callers. getColumnNames returns this Vector itself, so cleanColumnNames also
     * empties what callers hold.
     */
    private static Vector _columnNodes = new Vector();

    static void cleanColumnNames()
    {
        _columnNodes.clear();
    }

    static void updateColumnNames(MibNode node)
    {
        // Nodes that are not table columns are ignored. The same node added twice is listed twice.
        if (node != null && node.isTableColumnNode())
            _columnNodes.add(node);
    }

    static Vector getColumnNames()
    {
        return _columnNodes;
    }

    /**
     * Table View is enabled for a table, its entry or one of its columns.
     */
    static void updateTableView(Object item, NodeTree tree)
    {
        boolean enabled = false;
        if (item instanceof MibTreeItem) {
            MibNode node = ((MibTreeItem) item).getMibTreeNode();
            enabled = node != null && (node.isTableNode() || node.isTableEntryNode() || node.isTableColumnNode());
            ((MibTreeItem) item).setTableView(enabled);
        }
        MainController.setTableView(enabled);
    }
}
