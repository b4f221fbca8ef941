package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.NodeTreeCellRenderer;
import com.fenbetix.util.TreeMouseHandler;
import com.fenbetix.util.NodeTree;
import com.jgoodies.looks.plastic.PlasticTreeUI;

import javax.swing.tree.TreeSelectionModel;

/**
 * a factory class to create NodeTree instance.
 */
public class MibTreeFactory {

    /**
     * Creates a mib tree and starts loading the configured MIBs into it.
     *
     * @param nodeDetailPanel the node detail panel, may be null
     * @param root     a holder for root nodes
     * @param callback passed to the MIB loader
     * @return a mibtree
     */
    public static synchronized NodeTree create(
            final NodeDetailPanel nodeDetailPanel, MibTreeRoot root, TreeNodeFactory callback) {
        // The order of set-up matters: the renderer and listeners are attached before the loader
        // starts filling the tree.
        NodeTree tree = new NodeTree(root);
        tree.setUI(new PlasticTreeUI());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // Without a detail panel the tree still works but selection and clicks update nothing.
        if (nodeDetailPanel != null) {
            tree.addTreeSelectionListener(new MibTreeSelectionListener(nodeDetailPanel, tree));
            tree.addMouseListener(new NodeDetailMouseListener(nodeDetailPanel));
        }
        tree.setCellRenderer(new NodeTreeCellRenderer());
        tree.addMouseListener(new TreeMouseHandler(tree));
        // Row height is taken from config once; later config changes do not reach this tree.
        tree.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        AppLogger2.debug("Create a new NodeTree instance");

        // The loader runs on its own thread, so the returned tree may still be empty or partly
        // filled.
        MibTreeLoader treeLoader = new MibTreeLoader(MainFrame.getConfig().getMibsInConfig(),
                root, tree, callback, false);
        treeLoader.start();

        return tree;
    }

}
