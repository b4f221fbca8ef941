package com.fenbetix.app.mibbrowser;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Save Result Table is enabled while the result table has rows.
 */
final class ResultModelListener implements TableModelListener {
    @Override
    public void tableChanged(TableModelEvent e) {
        // A null save button is skipped. Otherwise the button tracks whether any row remains.
        if (MainController.getSaveButton() != null)
            MainController.getSaveButton().setEnabled(((TableModel) e.getSource()).getRowCount() > 0);
    }
}
