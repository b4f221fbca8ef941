/*
 * Once the trap-table selection settles, clears the trap detail text if nothing is selected, or
 * shows the details of the trap in the selected row.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TrapSelectionListener implements ListSelectionListener
{
    public void valueChanged(ListSelectionEvent e)
    {
        Object source = e;
        if (AppFlags.flag==0)
        {
            // Intermediate events sent while the selection is still changing are ignored.
            if (e.getValueIsAdjusting()) return;
            source = e.getSource();
        }
        ListSelectionModel lsm = (ListSelectionModel)source;
        // This variable first holds 1 or 0 for an empty selection, then the selected row index.
        int selectionEmpty = lsm.isSelectionEmpty() ? 1 : 0;
        if (AppFlags.flag==0)
        {
            if (selectionEmpty != 0)
            {
                TrapReceiverPanel.getTrapdInfo().setText("");
                return;
            }
            // Find out which index is selected.
            selectionEmpty = TrapReceiverPanel.getTrapdTable().getSelectedRow();
        }
        int row = selectionEmpty;
        // With a non-zero flag, row is 1 or 0 from the emptiness test rather than a selected
        // index.
        TrapReceiverPanel.repaintInfo(TrapReceiverPanel.getTrapTableModelInstance().getTrap(row));
    }
}
