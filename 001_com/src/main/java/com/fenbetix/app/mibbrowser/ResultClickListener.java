package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * A left click on a result row selects the row's MIB node in the tree.
 */
final class ResultClickListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e))
            return;
        int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
        if (row >= 0)
            MainController.findResultInTree(((JTable) e.getSource()).convertRowIndexToModel(row));
    }
}
