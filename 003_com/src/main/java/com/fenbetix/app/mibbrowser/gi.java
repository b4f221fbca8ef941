/*
 * Builds a tree over the given model with the Plastic tree UI, discontiguous selection, a cell
 * renderer, a d mouse listener and the configured row height, adding the ii selection listener and
 * w mouse listener only when listener is non-null. It then starts a vp over the configured MIBs
 * and returns the tree without waiting for it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.d;
import com.jgoodies.looks.plastic.PlasticTreeUI;

import javax.swing.tree.TreeSelectionModel;

public class gi {
    public synchronized static com.fenbetix.util.ug create(wh listener, wt model, dh requester) {
        com.fenbetix.util.ug tree = new com.fenbetix.util.ug(model);
        tree.setUI(new PlasticTreeUI());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        if (listener != null) {
            tree.addTreeSelectionListener(new ii(listener, tree));
            tree.addMouseListener(new w(listener));
        }

        tree.setCellRenderer(new com.fenbetix.util.ih());
        tree.addMouseListener(new d(tree));

        tree.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        com.fenbetix.util.xc.debug("Create a new UIMibTree instance");

        new vp(MainFrame.getConfig().getMibsInConfig(), model, tree, requester, false).start();
        return tree;
    }
}
