/*
 * Starts and stops periodic polling of the watch table from a toggle button. When the button
 * reports a false state, a modal kc dialog collects the interval, duration and CSV options. The
 * interval is checked against a minimum of 5 and against a recommendation that grows with the row
 * count. A dc task is then scheduled on a java.util.Timer, plus an optional second Timer that
 * fires a cc task once the duration ends. Any other press goes to resetPollAction, which cancels
 * both timers and restores the button. Both Timer fields are static, so every listener instance
 * shares them.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.a.ed;
import com.a.jc;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

import javax.swing.JOptionPane;

public class PollButtonListener
  implements ActionListener
{
  /**
   * Repeating poll timer; because it is static, closeTimer on any listener cancels it.
   */
  private static Timer _timer;
  /**
   * Optional one-shot timer that ends polling after the chosen duration; it stays null when the
   * duration is not positive.
   */
  private static Timer _stopTimer;
  private oc _panel;
  
  public PollButtonListener(oc panel)
  {
    this._panel = panel;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    int guard = WatchEntry.guard;
    ed button = (ed)event.getSource();
    // A false state means the press should start polling; otherwise control falls through to
    // resetPollAction.
    if (!button.getState())
    {
      kc dialog = new kc(MainFrame.getFrame(), true);
      jc.centerOnScreen(dialog);
      // The dialog is modal, so setVisible blocks until it closes and the getters below read its
      // final values.
      dialog.setVisible(true);
      boolean saveToCsv = dialog.isNeedSaveResultToCSV();
      String saveDirectory = dialog.getResultSaveDirectoryPath();
      String pollInterval = dialog.getPollInterval();
      if (0 != guard) {
        return;
      }
      // A null interval counts as cancel: the button goes back to true so the next press opens the
      // dialog again.
      if (null == pollInterval)
      {
        button.setState(true);
        return;
      }
      int interval;
      try
      {
        interval = Integer.parseInt(pollInterval);
        int rowCount = this._panel._watchTable.getRowCount();
        // The more rows are watched, the longer the recommended poll interval
        int recommended = 10;
        // Example: 30 rows falls in the over-25 band, so intervals below 30 trigger the
        // confirmation below; 8 rows keeps the default of 10.
        if (rowCount > 200) {
          recommended = 240;
        } else if (rowCount > 100) {
          recommended = 120;
        } else if (rowCount > 50) {
          recommended = 60;
        } else if (rowCount > 25) {
          recommended = 30;
        } else if (rowCount > 10) {
          recommended = 15;
        }
        // Intervals under 5 are rejected outright; values from 5 up to the recommendation only ask
        // for confirmation.
        if (interval < 5)
        {
          JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval value is too small. It must be greater than 5. It is recommended to use a value greater than " + recommended), "Error", 0);
          button.setState(true);
          return;
        }
        if (interval < recommended)
        {
          int answer = JOptionPane.showConfirmDialog(MainFrame.getFrame(), "Interval value is too small. It's recommended to be greater than " + recommended + ". Use your value anyway?", "Information", 0, 1);
          // Answer 1 is No in the YES_NO dialog (option type 0); Yes or closing the dialog keeps
          // the chosen interval.
          if (answer == 1)
          {
            button.setState(true);
            return;
          }
        }
      }
      catch (NumberFormatException exception)
      {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("msgIntervalInvalidNumber", "Invalid value.\nIt must be a positive number."), "Error", 0);
        button.setState(true);
        return;
      }
      if (interval <= 0)
      {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("msgIntervalInvalidNumber", "Invalid value.\nIt must be a positive number."), "Error", 0);
        button.setState(true);
        return;
      }
      // Each start replaces the static reference with a new Timer, so closeTimer can only cancel
      // the most recently started one.
      _timer = new Timer();
      dc task = new dc(oc.getInstance());
      // A save path is set on the task only when the box is ticked and the directory is not blank.
      if (saveToCsv && saveDirectory != null && saveDirectory.trim().length() > 0) {
        task.setWatchResultSaveDirectoryPath(saveDirectory);
      }
      // Delay 0 runs the first poll immediately, then repeats at the interval, which l converts
      // into the millisecond period that Timer.schedule takes.
      _timer.schedule(task, 0L, l.convertSecondsToMilliseconds(interval));
      int durationMinutes = dialog.getDurationMinutes();
      if (durationMinutes > 0)
      {
        _stopTimer = new Timer();
        _stopTimer.schedule(new cc(this, button), l.convertMinutesToMillseconds(durationMinutes));
      }
      // The label shows the text typed in the dialog, not the parsed number, so input such as
      // leading zeros is echoed as entered.
      button.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every") + " " + pollInterval + " " + MibBrowserUtil.getString("second", "seconds"));
      button.setMaximumSize(new Dimension(150, button.getHeight()));
      if (0 == guard) {
        return;
      }
    }
    resetPollAction(button);
  }
  
  /**
   * Re-enables column reordering, cancels both timers and sets the state back to true so that the
   * next press starts a new poll.
   */
  private void resetPollAction(ed button)
  {
    oc.getWatchTable().getTableHeader().setReorderingAllowed(true);
    closeTimer();
    button.setText(MibBrowserUtil.getString("Poll"));
    button.setMaximumSize(new Dimension(70, 25));
    button.setState(true);
  }
  
  /**
   * The null checks let this run when no poll was started; afterwards both static references are
   * null.
   */
  public void closeTimer()
  {
    int guard = WatchEntry.guard;
    if (0 == guard)
    {
      if (_timer != null) {
        _timer.cancel();
      }
      if (_stopTimer != null) {
        _stopTimer.cancel();
      }
    }
    else
    {
      _timer.cancel();
    }
    _timer = null;
    _stopTimer = null;
  }
  
  /**
   * Package-level bridge to the private reset for code in this package that holds both the
   * listener and the button.
   */
  static void resetPollAction(PollButtonListener listener, ed button)
  {
    listener.resetPollAction(button);
  }
}
