/*
 * Toggle handler that starts and stops periodic polling of an SNMP table. When the button state is
 * false, it asks for an interval, starts a refresh thread and relabels the button. When the state
 * is true, it tells the refresher to end, stops the thread and shows the poll totals in the table
 * view.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.ToggleButton;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class SnmpTablePollListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		ToggleButton button = (ToggleButton) e.getSource();
		boolean state = button.getState();

		if (!state)
		{
			_table.getTableHeader().setReorderingAllowed(false);
			// The prompt is filled with the last entry, even an invalid one, and that entry is
			// static, so every instance shares it.
			String input = JOptionPane.showInputDialog(button.getRootPane(), MibBrowserUtil.getString("msgPollInterval",
					"Poll Interval (seconds)")
					+ ": ", _lastInput);
			if (input == null)
			{
				// Cancel, a non-number or a non-positive interval sets the button state back to
				// true and leaves polling off.
				button.setState(true);
				return;
			}
			_lastInput = input;
			int interval = 1;
			try
			{
				// Integer.parseInt does not trim, so " 5" fails like "abc". "5" gives a
				// five-second interval, while "0" or "-3" fail the next check.
				interval = Integer.parseInt(input);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(button.getRootPane(), MibBrowserUtil.getString("msgIntervalInvalidNumber",
						"Invalid value.\nIt must be a positive number."), "Error", JOptionPane.ERROR_MESSAGE);

				button.setState(true);
				return;
			}

			if (interval <= 0)
			{
				JOptionPane.showMessageDialog(button.getRootPane(), MibBrowserUtil.getString("msgIntervalInvalidNumber",
						"Invalid value.\nIt must be a positive number."), "Error", JOptionPane.ERROR_MESSAGE);

				button.setState(true);
				return;
			}

			// The end flag is cleared before the new thread starts because the previous stop left
			// it set.
			_refreshListener.setEnd(false);
			_timer = new SnmpTableRefreshThread(interval, _refreshListener);
			_timer.start();

			button.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every") + " " + input + " " + MibBrowserUtil.getString("second", "seconds"));
			button.setMaximumSize(new Dimension(150, button.getHeight()));
			_tableView.setDetailsText("");
		}
		else
		{
			// it means that user stop polling, tell the refresher, stop the
			// timer and report results

			_refreshListener.setEnd(true);
			_table.getTableHeader().setReorderingAllowed(true);
			_timer.end();
			String report = null;
			// The failed count is drawn in red only when it is above zero; for example, 10 polls
			// with 3 failures shows a total of 10 and a red 3.
			if (_timer._refreshListener._failedTableOps > 0)
			{
				report = "<font color = red > " + _timer._refreshListener._failedTableOps + "</font>";
			}
			else
			{
				report = "" + _timer._refreshListener._failedTableOps;
			}
			_tableView.setDetailsText("<html><body>Total number of table polls: " + _timer._refreshListener._totalTableOps + "<p>Failed table polls: "
					+ report);
			_tableView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Counters are reset and _timer is cleared so the next run reports only its own
			// totals, and getTimer returns null while idle.
			_timer._refreshListener._failedTableOps = 0;
			_timer._refreshListener._totalTableOps = 0;
			_timer = null;
			button.setText(MibBrowserUtil.getString("Poll"));
			button.setMaximumSize(new Dimension(70, 25));
		}

	}

	SnmpTableRefresher _refreshListener;

	public SnmpTablePollListener(SnmpTableRefresher refresher, JTable table, TableView tableView)
	{
		_refreshListener = refresher;
		_tableView = tableView;
		_table = table;
	}

	SnmpTableRefreshThread _timer;
	JTable _table;
	TableView _tableView;

	public SnmpTableRefreshThread getTimer()
	{
		return _timer;
	}

	static String _lastInput = "";
}
