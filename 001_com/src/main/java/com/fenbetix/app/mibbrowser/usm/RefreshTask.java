/*
 * Runs as a thread that fetches the agent's usmUserTable through the panel's session and installs
 * it as the panel's table. After an ArrayIndexOutOfBoundsException the fetch is retried once. The
 * constructor's cursor is put back whatever the fetch outcome. A missing or empty result shows an
 * error and closes the main tab holding the panel. A successful result rebuilds the table view in
 * place and passes the session and agent properties to MainController.
 */
package com.fenbetix.app.mibbrowser.usm;

import com.grid.RowHeader;
import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class RefreshTask extends Thread {

    /**
     * The cursor put back on the panel when the fetch finishes, whatever its outcome.
     */
    Cursor _cursor;

    public RefreshTask(UsmUserPanel usmUserPanel, Cursor cursor) {
        super();
    	this.panel = usmUserPanel;
        _cursor = cursor;
    }

    public void run() {
        SnmpTableModel table = null;
        try {
            table = panel._session
                    .snmpGetTable("usmUserTable", 30);
        } catch (LicenseException ex) {
            if (panel._session != null
                    && panel._session.getState() != 3) {
                MibBrowserUtil.showErrorMessage(panel,
                        MibBrowserUtil.CONNECT_ERROR_MSG);
                return;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            try {
                table = panel._session.snmpGetTable(
                        "usmUserTable", 30);
            } catch (Exception ex1) {
                AppLogger2.error(ex1);
            }
        } catch (IOException ex) {
            if (panel._session != null
                    && panel._session.getState() != 3) {
                MibBrowserUtil.showErrorMessage(panel, ex.getMessage());
            }
            AppLogger2.error(ex);
            return;
        } finally {
            panel.setCursor(_cursor);
        }
        // A null table with no session, or with a session in state 3, ends the run without a
        // message. Otherwise the user is told and the panel's tab is closed.
        if (table == null) {
            if (panel._session == null
                    || panel._session.getState() == 3) {
                return;
            }
            JOptionPane
                    .showMessageDialog(
                            panel._frame,
                            MibBrowserUtil
                                    .getString("Table not found in loaded MIBs.\nPlease select a table node from the MIB tree."),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
            MainTabbedPane mainTabPane = MainController.getMainTabbedPane();
            // Closes the tab of the main pane that holds this panel.
            removePanelTab(mainTabPane, panel);
            return;
        }
        // An agent that answers with zero rows gets the same handling as a missing table: a
        // message, then this panel's tab is closed.
        if (table.getRowCount() == 0) {
            JOptionPane
                    .showMessageDialog(
                            panel._frame,
                            MibBrowserUtil
                                    .getString("No usmUserTable data found. Probably the agent does not support usmUserTable."),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
            MainTabbedPane mainTabPane = MainController.getMainTabbedPane();
            removePanelTab(mainTabPane, panel);
            return;
        }
        table.setTranslateValue(true);
        panel._model = table;
        panel._table = UsmUserPanel.initTable(panel, table);
        JScrollPane jscroll = new JScrollPane(panel._table);
        // The previous scroll pane, if any, is removed first, so repeated refreshes leave a single
        // table view in the center.
        if (panel._scroll1 != null) {
            panel.remove(panel._scroll1);
        }
        panel._scroll1 = jscroll;
        panel.add(jscroll, BorderLayout.CENTER);
        panel.updateUI();
        RowHeader rowheader = panel._table.getCTableRowHeader();
        if (rowheader != null) {
            rowheader.setWidth(30);
        }
        MainController.setEngineAndUsmUser(panel._session ,
                panel._agentProp);
    }

    /**
     * Walks the tabs from last to first and removes only the first match found: the highest-index
     * tab whose component is comp or contains it. If no tab contains comp, nothing is removed.
     */
    private static void removePanelTab(MainTabbedPane mainTabPane, Component comp) {
        for (int i = mainTabPane.getTabCount() - 1; i >= 0; i--) {
            Component tab = mainTabPane.getComponentAt(i);
            if (tab != null && SwingUtilities.isDescendingFrom(comp, tab)) {
                mainTabPane.removeTabAt(i);
                return;
            }
        }
    }

    private final UsmUserPanel panel;
}
