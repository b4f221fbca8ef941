/*
 * Mouse listener for a JTree. A double-click selects the row under the pointer and passes the
 * event to that node's handleDoubleClick. A right-button press selects the row and shows the
 * node's popup menu at the pointer. Constructing it runs LicenseCheck.go and a time-limit check
 * that can end the process.
 */
package com.fenbetix.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class TreeMouseHandler extends MouseAdapter {
    JTree tree;

    public TreeMouseHandler(JTree tree) {
        this.tree = tree;
        LicenseCheck.go();
        // exits once 120 days have passed since the fixed start time, or if the clock is set before it
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // The limit 10368000000 ms equals 120 × 86,400,000 ms per day. Out of range, a dialog is
        // shown before System.exit, so the constructor never returns.
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            onDoubleClick(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Exact equality means a right press combined with another modifier, such as Shift, opens
        // no menu.
        if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
            showPopupMenu(e);
        }
    }

    private void onDoubleClick(MouseEvent e) {
        // getRowForLocation returns -1 when the pointer is over no row, and nothing is dispatched
        // then. Otherwise the last selected path component is the clicked row after the selection
        // step.
        int row = tree.getRowForLocation(e.getX(), e.getY());
        boolean selected = tree.isRowSelected(row);

        if (!selected) {
            tree.setSelectionRow(row);
        }

        if (row != -1) {
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
            // Every node in the tree must be an ActionTreeNode, or this cast throws.
            ActionTreeNode node = (ActionTreeNode) tree.getLastSelectedPathComponent();
            node.handleDoubleClick(e);
        }
    }

    private void showPopupMenu(MouseEvent e) {
        int row = tree.getRowForLocation(e.getX(), e.getY());
        boolean selected = tree.isRowSelected(row);

        if (!selected) {
            tree.setSelectionRow(row);
        }

        if (row != -1) {
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
            // Every node here must be a MenuTreeNode, or this cast throws. A null menu means no
            // menu is shown.
            MenuTreeNode node = (MenuTreeNode) tree.getLastSelectedPathComponent();
            JPopupMenu menu = node.getPopupMenu();
            if (menu == null) {
                return;
            }
            // The point has been converted to tree coordinates so that the menu opens under the
            // pointer.
            menu.show(tree, (int) p.getX(), (int) p.getY());
        }
    }

}
