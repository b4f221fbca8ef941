/*
 * Starts or stops periodic refresh of a poll table from a toggle button. When the button's state
 * reads false, a RefreshThread is started with the poll data's interval and the button is
 * relabelled to show that interval. Otherwise the refresher is told to end, the thread is ended
 * and the button goes back to Poll. Column reordering is turned off while polling and on again
 * when it stops.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import com.grid.ToggleButton;

class PollActionListener implements ActionListener {

    RefreshThread _timer;
    PollTableRefresher _refreshListener;
    JTable _table;
    PollTableView _tableView;

    public PollActionListener(PollTableRefresher refreshListener, JTable table, PollTableView tableView)
    {
        this._refreshListener = refreshListener;
        this._tableView = tableView;
        this._table = table;
    }

    public void actionPerformed(ActionEvent e)
    {
        ToggleButton pollButton = (ToggleButton) e.getSource();
        if (pollButton.getState() == false)
        {
            // user just click on this poll button
            _table.getTableHeader().setReorderingAllowed(false);
            // The interval is read at each start, so a change to the poll data takes effect from
            // the next start.
            int poll_interval = _tableView._pollData.getInterval();
            System.out.println("Interval is " + poll_interval);
            // The end flag is cleared before the thread starts, so a refresher that an earlier
            // click stopped runs again.
            _refreshListener.setEnd(false);
            // set timer thread to refresh the table
            _timer = new RefreshThread(poll_interval, _refreshListener);
            _timer.start();
            pollButton.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every") + " " + poll_interval + " " +
                    MibBrowserUtil.getString("second", "seconds"));
            // The label grows with the interval text, so the maximum width is raised to 150 pixels
            // while polling. Stopping sets it back to 70 by 25.
            pollButton.setMaximumSize(new Dimension(150, pollButton.getHeight()));
            return;
        }
        else
        {
            // polling will be cancelled
            _refreshListener.setEnd(true);
            _table.getTableHeader().setReorderingAllowed(true);
        }
        if (_timer != null)
        {
            _timer.end();
        }
        _tableView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Clearing _timer makes getTimer return null once polling has stopped.
        _timer = null;
        pollButton.setText(MibBrowserUtil.getString("Poll"));
        pollButton.setMaximumSize(new Dimension(70, 25));
    }

    static String _lastInput = "";


    public RefreshThread getTimer()
    {
        return _timer;
    }
}
