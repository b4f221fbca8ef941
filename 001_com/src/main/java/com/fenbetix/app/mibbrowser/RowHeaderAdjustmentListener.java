package com.fenbetix.app.mibbrowser;

import com.grid.RowHeader;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Keeps the row header of the rotated table view in line with its rows while it scrolls.
 */
class RowHeaderAdjustmentListener implements AdjustmentListener
{
    final TableView view;

    RowHeaderAdjustmentListener(TableView view)
    {
        this.view = view;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        RowHeader header = view._table.getCTableRowHeader();
        // Without a header there is nothing to adjust. Otherwise heights are recomputed on every
        // scroll step.
        if (header != null)
            header.calculateHeightAndRevalidate();
    }
}
