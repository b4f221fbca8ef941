package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * The result table's popup menu of operations on the selected rows, and the cell text as the
 * tooltip of the cell under the mouse.
 */
final class ResultMouseAdapter extends MouseAdapter {
    /**
     * The popup is tried on both press and release because platforms differ in which event is the
     * popup trigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        // Outside any cell the tooltip is cleared to null.
        Object value = row >= 0 && col >= 0 ? table.getValueAt(row, col) : null;
        table.setToolTipText(value == null ? null : value.toString());
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        // Right-clicking an unselected row makes it the only selection, so the menu acts on the
        // clicked row. A row that is already selected keeps the whole selection.
        if (row >= 0 && !table.isRowSelected(row))
            table.setRowSelectionInterval(row, row);
        if (table.getSelectedRowCount() == 0)
            return;
        JPopupMenu popup = new JPopupMenu();
        java.util.List items = BrowserMenus.createOperationsMenuItems(true, false);
        for (int i = 0; i < items.size(); i++)
            popup.add((java.awt.Component) items.get(i));
        popup.show(table, e.getX(), e.getY());
    }
}
