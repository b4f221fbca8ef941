/*
 * Populates a poll table view from a background thread. It derives a row model from the view's
 * poll data and installs the table inside a scroll pane. It then wires the export, refresh and
 * poll buttons to listeners that share that view and table.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.RowHeader;

import java.awt.Cursor;

import javax.swing.JScrollPane;

/**
 * Builds the table for a PollTableView and shows the wait cursor while building.
 */
class PollTableLoadThread extends Thread {
    final PollTableView view;
    /**
     * Cursor to put back once loading ends.
     */
    Cursor _cursor;

    public PollTableLoadThread(PollTableView view, Cursor cursor) {
        this.view = view;
        this._cursor = cursor;
    }

    @Override
    public void run() {
        try {
            // The finally block restores the caller's cursor even if building fails.
            this.view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The model is built before any change to the view, so a failure here leaves the view
            // as it was.
            RowTableModel tableModel = PollTableView.getTableModel(this.view._pollData);
            PollTableView.accessEnableToolbarButtons(this.view, true);
            this.view._model = tableModel;
            this.view._table = PollTableView.accessInitTable(this.view, tableModel);
            this.view._scroll1 = new JScrollPane(this.view._table);
            this.view.add(this.view._scroll1, "Center");
            this.view.updateUI();
            RowHeader rowHeader = this.view._table.getCTableRowHeader();
            if (ControlFlags.flag == 0) {
                if (rowHeader != null) {
                    rowHeader.setWidth(40);
                }

                this.view.setWidth();
                this.view._exportBtn.addActionListener(new ExportAction(this));
            }

            // One refresher instance serves the refresh button and also, wrapped by the poll
            // listener, the poll button.
            PollTableRefresher refreshAct = new PollTableRefresher(this.view._frame, this.view, this.view._pollData);
            this.view._pollListener = new PollActionListener(refreshAct, this.view._table, this.view);
            this.view._refreshBtn.addActionListener(refreshAct);
            this.view._pollBtn.addActionListener(this.view._pollListener);
        } finally {
            this.view.setCursor(this._cursor);
        }

    }
}
