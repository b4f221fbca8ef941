/*
 * Starts and stops periodic polling of the watch table from a toggle button. When the button's
 * state reads false, a click opens the settings dialog and checks the interval in seconds against
 * a minimum of 5 and a row-count based recommendation. It then schedules a WatchPollTask to run at
 * once and every interval, plus an optional one-shot ToggleTimerTask that ends polling after the
 * chosen minutes. Otherwise the click resets: both timers are cancelled and the button goes back
 * to its Poll label.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.grid.ToggleButton;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class PollToggleListener implements ActionListener{

    public PollToggleListener(WatchPanel parent){
		_panel = parent;
    }

    /**
     * Each cancelled or rejected start calls setState(true) before returning, which puts the
     * button back in its idle state so the next click opens the settings dialog again.
     */
    public void actionPerformed(ActionEvent e) {
		ToggleButton button = (ToggleButton)e.getSource();
        if (!button.getState()) {
            PollSettingsDialog dialog = new PollSettingsDialog(MainFrame.getFrame(), true);
            Flags.centerOnScreen(dialog);
            dialog.setVisible(true);

            boolean needLogToCSV = dialog.isNeedSaveResultToCSV();
			String csvSaveFolder = dialog.getResultSaveDirectoryPath();
            String interval = dialog.getPollInterval();

			// With no interval from the dialog, nothing is scheduled and the button returns to
			// idle.
			if (interval == null) {
                button.setState(true);
                return;
            } else {
				try {
					int interValue = Integer.parseInt(interval);
					final int itemCount = WatchPanel._watchTable.getRowCount();
					// The recommendation grows with row count, and each bound is exclusive: 10
					// rows keeps 10, 25 rows gives 15, 26 gives 30, and 201 gives 240.
					int recommendedValue = 10;
					if (itemCount > 200) {
						recommendedValue = 240;
					} else if (itemCount > 100) {
						recommendedValue = 120;
					} else if (itemCount > 50) {
						recommendedValue = 60;
					} else if (itemCount > 25) {
						recommendedValue = 30;
					} else if (itemCount > 10) {
						recommendedValue = 15;
					}		
					// Values below 5 are refused outright. For example, 3 seconds with 60 rows
					// shows an error that names 60 as the recommended value.
					if (interValue < 5) {
						JOptionPane
							.showMessageDialog(
								MainFrame.getFrame(),
								MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval value is too small. It must be greater than 5. It is recommended to use a value greater than "+ recommendedValue),
								"Error",//title
								JOptionPane.ERROR_MESSAGE);
							button.setState(true);
							return;
					} else if (interValue < recommendedValue) {
                        String message = "Interval value is too small. It's recommended to be greater than " + recommendedValue + ". Use your value anyway?";
                        if (JOptionPane.showConfirmDialog(MainFrame.getFrame(), message, "Information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.NO_OPTION) {
                            button.setState(true);
                            return;
                        }
					}

					if (interValue <= 0) {
							JOptionPane
								.showMessageDialog(
									MainFrame.getFrame(),
									MibBrowserUtil.getString("msgIntervalInvalidNumber", "Invalid value.\nIt must be a positive number."),
									"Error",//title
									JOptionPane.ERROR_MESSAGE);
								button.setState(true);
								return;
					}

					// The new Timer is kept in the static field so that closeTimer can cancel it
					// later.
					_timer = new Timer();
					WatchPollTask task = new WatchPollTask(WatchPanel.getInstance());

					// A directory is set on the task only when CSV logging was chosen and the
					// folder text is not blank.
					if (needLogToCSV) {
						if (csvSaveFolder != null && csvSaveFolder.trim().length() > 0) {
                            task.setWatchResultSaveDirectoryPath(csvSaveFolder);
                        }
					}

					// interval represent seconds.
					_timer.schedule(task, 0, UnitConverter.convertSecondsToMilliseconds(interValue));
					int durationMinutes = dialog.getDurationMinutes();
	
					// A positive duration arms a second, one-shot timer that runs ToggleTimerTask
					// with this listener and button. Zero or a negative value leaves polling
					// running until the button is clicked again.
					if (durationMinutes > 0) {
						_stopTimer = new Timer();
						TimerTask stopTask = new ToggleTimerTask(this,button);
						long delay = UnitConverter.convertMinutesToMillseconds(durationMinutes);
						_stopTimer.schedule(stopTask, delay);
					}
					
					// The label shows the interval as typed, not as parsed: an entry of 007 polls
					// every 7 seconds but reads Poll every 007 seconds.
					button.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every") + " " + interval + " " + MibBrowserUtil.getString("second", "seconds"));
					button.setMaximumSize(new Dimension(150, button.getHeight()));
				} catch (NumberFormatException nfe) {
					JOptionPane
						.showMessageDialog(
							MainFrame.getFrame(),
							MibBrowserUtil.getString("msgIntervalInvalidNumber", "Invalid value.\nIt must be a positive number."),
							"Error",//title
							JOptionPane.ERROR_MESSAGE);
						button.setState(true);
						return;
				}
			}
        } else {
			resetPollAction(button);
        }
	}

	/**
	 * stop watch items update
	 * @param button ToggleButton
	 */
	private void resetPollAction(ToggleButton button) {
		// Lets the user drag watch table columns again once polling stops.
		WatchPanel.getWatchTable().getTableHeader().setReorderingAllowed(true);

		closeTimer();

		button.setText(MibBrowserUtil.getString("Poll"));
		button.setMaximumSize(new Dimension(70, 25));
		button.setState(true);
	}

	/**
	 * Cancel the poll timer and the stop timer.
	 */
	public void closeTimer() {
		// Both timers are cancelled if present and the fields are then nulled, so a second call
		// does nothing and the next start creates new timers.
		if (_timer != null) {
			_timer.cancel();
		}
		if (_stopTimer != null) {
			_stopTimer.cancel();
		}
		_timer = null;
		_stopTimer = null;
	}

	/**
	 * Both timers are static, so they are shared by every PollToggleListener; closing them through
	 * one instance stops polling that another instance started.
	 */
	private static Timer _timer;
	private static Timer _stopTimer;
    private WatchPanel _panel;

	// Used by the poll timer task of this listener
	static void resetPollActionFor(PollToggleListener listener, ToggleButton button) {
		listener.resetPollAction(button);
	}
}
