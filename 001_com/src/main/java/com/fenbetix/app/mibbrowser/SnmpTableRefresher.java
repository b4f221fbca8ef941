/*
 * Fetches SNMP table data and swaps it into a TableView, keeping the current column widths. With
 * an OID and no column names it reads the whole table under that OID through the session; with
 * column names it builds the model from them through TableView. actionPerformed runs refreshNow on
 * a new thread, and run calls it on the current one. Each instance counts its polls and failures
 * and shows them as HTML in the view's details text. setEnd stops new fetches and counter updates.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The class is to check if the polling oid is a table and create tablemodel for it.
 */
class SnmpTableRefresher implements ActionListener, Runnable
{
    TableView _view;
    SnmpSession _session;
    String _oid;
    Vector _columnNames;
    /**
     * Set false when the session is in state 3 or the fetch throws anything other than
     * LicenseException; read through isOk.
     */
    boolean _isOk = true;
    boolean _isEnd = false;
    private Frame _frame;
    /**
     * Counters last for the life of the instance, so they grow across repeated timer or button
     * refreshes.
     */
    int _totalTableOps;
    int _failedTableOps;

    public SnmpTableRefresher()
    {

    }

    public SnmpTableRefresher(Frame frame, TableView view,
                              SnmpSession session, String oid, Vector columnNames)
    {
        _frame = frame;
        _view = view;
        _session = session;
        _oid = oid;
        _columnNames = columnNames;
    }

    public void setEnd(boolean isEnd)
    {
        _isEnd = isEnd;
    }

    public void run()
    {
        refreshNow();
    }

    public boolean isOk()
    {
        return _isOk;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Each event starts a separate thread, so several refreshes can overlap if events arrive
        // faster than fetches finish.
        new Thread(this).start();
    }

    public void refreshNow()
    {
        _view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SnmpTableModel table = null;
        boolean isGetTableError = false;

        try
        {
            if (_oid != null && (_columnNames == null || _columnNames.size() == 0)
                && !_isEnd)
            {
                // In session state 3 no request is sent and the refresh is marked not OK.
                if (_session.getState() == 3)
                {
                    _isOk = false;
                    return;
                }
                else
                {
                    table = new ComputedIndexTable(_oid);
                    int maxVbs = MainFrame.getConfig().getMaxVbs();
                    // The table is filled with at most the configured number of variable bindings
                    // per request, and indexes are computed only after it is filled.
                    _session.snmpGetTable(_oid, table, maxVbs);
                    ((ComputedIndexTable)table).computeIndexes();
                    table.setTranslateValue(true);
                    _view.setDetailsText("");
                }
            }
            else if (_columnNames.size() > 0)
            {
                table = TableView.getSnmpTableModel(_session, _columnNames);
            }
        }
        catch (LicenseException ex)
        {
            if (_session != null && _session.getState() != 3)
            {
                _view.setDetailsText(MibBrowserUtil.CONNECT_ERROR_MSG);
                isGetTableError = true;
                return;
            }
        }
        catch (IOException ex)
        {
            _isOk = false;
            if (_session != null && _session.getState() != 3)
            {
                _view.setDetailsText(MibBrowserUtil.CONNECT_ERROR_MSG);
            }
            AppLogger2.error(ex);
            isGetTableError = true;
            return;
        }
        catch (Exception ex)
        {
            _isOk = false;
            AppLogger2.error(ex);
            isGetTableError = true;
            return;
        }
        finally
        {
            // The finally block runs on every path, including the returns in the catch blocks, so
            // the cursor is always restored and, unless ended, the poll is counted.
            _view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (!_isEnd)
            {
                _totalTableOps++;
                if (isGetTableError)
                {
                    _failedTableOps++;
                }
                // Failures are shown in red only when nonzero; after three polls with one failure
                // the text reads "Total number of table polls: 3" and "Failed table polls:" with a
                // red 1, while zero failures show a plain 0.
                String failedTableOpString = _failedTableOps > 0 ?
                    "<font color = red > " + _failedTableOps + "</font>"
                    : "" + _failedTableOps;
                _view.setDetailsText("<html><body>Total number of table polls: "
                                     + _totalTableOps + "<p>Failed table polls: " +
                                     failedTableOpString);
            }
        }

        if (table == null)
        {
            // With no table, the error dialog is skipped when refreshing has ended, there is no
            // session, or the session is in state 3.
            if (_isEnd || _session == null)
            {
                return;
            }
            if (_session.getState() == 3)
            {
                return;
            }
            JOptionPane.showMessageDialog(_frame,
                                          MibBrowserUtil.getString("Table not found in loaded MIBs. Please select a table node.\nPlease select a table node from the MIB tree."),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Widths are read before the model is replaced so that the new table keeps the user's
        // column sizes.
        int colCount = _view._table.getColumnCount();
        int[] colWidths = new int[colCount];

        for (int i = 0; i < colCount; i++)
        {
            colWidths[i] = _view._table.getColumnModel().getColumn(i).getWidth();
        }

        // The table is replaced on the event thread.
        final int[] widths = colWidths;
        final SnmpTableModel newTable = table;
        // setColumnWidth runs before setModel and recreateTable, which rebuild the table at its
        // current scroll position using those widths.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                _view.setColumnWidth(widths);
                _view.setModel(newTable);
                _view.recreateTable(_view.getCurrentScroll());
            }
        });
    }
}
