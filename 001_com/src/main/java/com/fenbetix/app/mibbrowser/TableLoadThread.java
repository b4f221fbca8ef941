/*
 * Builds the data model for one TableView on a background thread, then installs a scrolling table
 * and wires its toolbar buttons. The model comes from the view's column nodes or, when there are
 * none, from fetching its table OID into a ComputedIndexTable. Errors show a message and end the
 * run early, and the finally block restores the caller's cursor on every exit path.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.RowHeader;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Loads the SNMP table of a table view in the background and builds its table UI.
 */
class TableLoadThread extends Thread {
    Cursor _cursor;
    final TableView table;

    public TableLoadThread(TableView table, Cursor cursor) {
        this.table = table;
        _cursor = cursor;
    }
    public void run() {
        SnmpTableModel model = null;
        try {
            table.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (table._columnNodes != null && table._columnNodes.size() > 0) {
                model = TableView.getSnmpTableModel(table._session, table._columnNodes);
                // Only this column-node path disables the create and delete buttons after enabling
                // the toolbar.
                TableView.invokeEnableToolbarButtons(table, true);
                table._deleteBtn.setEnabled(false);
                table._createBtn.setEnabled(false);
            } else {
                try {
                    String oid = table._tableOID;
                    if (oid != null) {
                        // The model is assigned before the fetch, so it is already non-null if
                        // snmpGetTable throws.
                        model = new ComputedIndexTable(oid);
                        // The configured maximum number of variable bindings limits the fetch, and
                        // computeIndexes runs only after the fetch returns.
                        int maxVbs = MainFrame.getConfig().getMaxVbs();
                        table._session.snmpGetTable(oid,
                                model, maxVbs);
                        ((ComputedIndexTable) model).computeIndexes();
                    }
                    TableView.invokeEnableToolbarButtons(table, true);
                } catch (LicenseException licExp) {
                    // The view is cleared and the run ends only for a non-null session whose state
                    // is not 3. Otherwise the exception is swallowed and the code below continues
                    // with the model set above.
                    if (table._session != null && table._session.getState() != 3) {
                        table.removeAll();
                        MibBrowserUtil.showErrorMessage(table, MibBrowserUtil.CONNECT_ERROR_MSG);
                        return;
                    }
                } catch (IOException ioExp) {
                    // An IOException always ends the run after it is logged; the message is shown
                    // only under the same session condition.
                    if (table._session != null && table._session.getState() != 3) {
                        MibBrowserUtil.showErrorMessage(table, ioExp.getMessage());
                    }
                    AppLogger2.error(ioExp);
                    return;
                }
            }
            // Without a model, this view's own tab is closed.
            if (model == null) {
                if (table._session != null && table._session.getState() != 3) {
                    JOptionPane.showMessageDialog(table._frame,
                            MibBrowserUtil.getString(
                                    "Table not found in loaded MIBs.\n" +
                                            "Please select a table node from the MIB tree."),
                            "Error", JOptionPane.ERROR_MESSAGE);
                    MainTabbedPane mainPane = MainController.getMainTabbedPane();
                    mainPane.remove(table);
                }
                return;
            }

            model.setTranslateValue(true);
            table._model = model;
            // invokeInitTable has to run before the scroll pane and row header steps, because both
            // read table._table.
            table._table = TableView.invokeInitTable(table, model);

            table._scroll1 = new JScrollPane(table._table);
            table.add(table._scroll1, BorderLayout.CENTER);

            table.updateUI();
            RowHeader cTableRowHeader = table._table.getCTableRowHeader();
            if (cTableRowHeader != null) {
                cTableRowHeader.setWidth(40);
            }
            table._exportBtn.addActionListener(new ExportTableAction(this));

            FlipViewAction flipListener = new FlipViewAction(table, table);
            // The refresher gets the session, OID and column nodes so it can fetch data again
            // later. The same instance serves the refresh button and is also handed to the poll
            // listener.
            SnmpTableRefresher refresher
                    = new SnmpTableRefresher(table._frame, table,
                    table._session, table._tableOID, table._columnNodes);

            table._pollListener = new SnmpTablePollListener(refresher,
                    table._table, table);
            table._rotateBtn.addActionListener(flipListener);
            table._refreshBtn.addActionListener(refresher);
            table._pollBtn.addActionListener(table._pollListener);
            MainController.setEngineAndUsmUser(table._session, table._agentProp);
        } finally {
            table.setCursor(_cursor);
        }
    }
}
