/*
 * Keeps the previous watch results in a static model and compares each new result against it to
 * raise alarms or rearm notices. Polls run on a new WatchPollThread per request, and results are
 * stored through ConfigStore. A status code above 48 counts as a problem that may send mail, play
 * a sound or send a trap. The previous model is loaded from the store when the class initializes,
 * and is changed only by resetPreviousModel or setPreviousModel.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.monitor.Actions;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.monitor.WatchItemTableModel;
import com.fenbetix.app.mibbrowser.monitor.WatchTableRow;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.MailSender;
import com.fenbetix.snmp.pdu.ErrorStatusNames;
import com.fenbetix.util.AppLogger2;

public class WatchAlarmHandler
{
	private static WatchItemTableModel _previousModel;

	/**
	 * Seeds the comparison baseline from the last saved result, so the first check after a restart
	 * does not alarm on rows whose status is unchanged.
	 */
	static
	{
		if ( _previousModel == null )
		{
			_previousModel = ConfigStore.doGetLastResultItem();
			if ( _previousModel != null )
			{
				AppLogger2.info("Already got some results in table");
			}

		}
	}


	public WatchAlarmHandler()
	{
		init();
	}

	private void init()
	{
		StartupTask st = new StartupTask(this);
		st.start();
	}


	/**
	 * With the baseline cleared, the next threshold check treats every row as changed, so every
	 * problem row with alarm actions fires again.
	 */
	public static void resetPreviousModel()
	{
		_previousModel = null;
		collectWatchValues(false);
	}

	public static void sendLatestModel()
	{
		collectWatchValues(false);
	}

	public static void send(WatchItemTableModel model)
	{
		NetworkServer.getInstance().send(new WatchTableModelUpdate(model));
	}

	public static void collectWatchValues(boolean checkNoLog)
	{
		WatchPollThread wpt = new WatchPollThread(checkNoLog);
		wpt.start();
	}

	/**
	 * Writes both the single last result, which the static block reloads, and a separate result
	 * record.
	 */
	public static void saveResult(WatchItemTableModel watchData)
	{
		//save this result item
		ConfigStore.doSaveLastResultItem(watchData);
		ConfigStore.doSaveResultItem(watchData);
	}

	public static void saveAndCheckThreshold(WatchItemTableModel model)
	{
		int rows = model.getRowCount();
		for (int i = 0; i < rows; i++)
		{
			WatchTableRow row = model.getRowObject(i);
			if ( row == null )
			{
				continue;
			}

			byte code = row.getValueStatusCode();
			boolean changed = checkIfStateChanged(row, code);
			// Codes above 48 are problems. With no baseline, or when the state changed, alarm
			// actions run; code 50 always qualifies, while other problem codes qualify only when
			// alarm-on-timeout is set.
			if ( code > 48 )
			{
				//if there is no last result and this hit a problem, we need to alarm
				if ( _previousModel == null || changed )
				{
					Actions actions = row.getActions();

					if ( actions != null )
					{
						boolean isAlarmEnabled = code == 50 || actions.isAlarmOnTimeout();

						if ( isAlarmEnabled )
						{
							if ( actions.isSendEmailOnAlarm() )
							{
								sendMail(row, true, actions);
							}
							if ( actions.isPlaySound() )
							{
								TrapProcessor.playSound();
							}


							TrapData trapData = actions.getTrapData();

							if ( trapData != null && trapData.isValid() )
							{
								trapData.sendTrap();
							}
						}
					}
				}
			}
			else if ( _previousModel != null && changed )
			{
				// A return to a code of 48 or below sends a rearm mail only when a baseline exists
				// and the status differs from it.
				Actions actions = row.getActions();

				if ( actions != null && actions.isSendEmailOnRearm() )
				{
					sendMail(row, false, actions);
				}
			}
		}
	}


	private static void sendMail(WatchTableRow row, boolean isAlarm, Actions actions)
	{
		String subject = "Watch notification";
		String message = isAlarm ? "In alarm state\n" : "Became normal again\n";
		message += "Watch Name: " + row.getName();
		message += "\nValue: " + getValue(row.getValueStatusCode(), row.getValue());
		message += "\nAgent IP: " + row.getAgentIP();
		AppLogger2.info("To send out email to :" + actions.getEmail());
		MailSender.sendMail(subject, message, actions.getEmail(), null, "text/plain");
	}

	private static String getValue(byte code, String value)
	{
		AppLogger2.info("PerformanceServer.getValue. Code:"+code+"; val:"+value);
		// 48 and 50 carry a real value and 51 means timeout. Codes 1 to the table length map to
		// ERR_STRINGS[code-1], so code 1 reads index 0. Zero, negative and larger codes give
		// Unknown error.
		if ( code == 48 || code == 50 )
		{
			return value;
		}
		if ( code == 51 )
		{
			return "Timed out";
		}
		if ( code > 0 && code <= ErrorStatusNames.ERR_STRINGS.length )
		{
			return ErrorStatusNames.ERR_STRINGS[code -1];
		}
		return "Unknown error";

	}

	/**
	 * Compares the row's status code with the one stored for the same watch
	 * in the previous model.
	 */
	private static boolean checkIfStateChanged(WatchTableRow row, byte code)
	{
		// Without a baseline every row counts as changed.
		if ( _previousModel == null )
		{
			return true;
		}
		int watchId = row.getID();
		WatchItemTableModel previousModel = _previousModel;
		int rows = previousModel.getRowCount();
		boolean timedout = false;
		Actions actions = row.getActions();
		// A timeout on a watch that does not alarm on timeout counts as no change.
		if ( actions != null && !actions.isAlarmOnTimeout() && code == 51 )
		{
			timedout = true;
		}
		for (int i = 0; i < rows; i++)
		{
			WatchTableRow currentRow = previousModel.getRowObject(i);
			if ( currentRow == null )
			{
				continue;
			}
			byte previousCode = currentRow.getValueStatusCode();
			int previousWatchId = currentRow.getID();
			if ( previousWatchId == watchId )
			{
				// The row keeps its last known status instead of 51. The caller's local code is
				// still 51, but changed is false, so no alarm follows while a baseline exists.
				if ( timedout )
				{
					row.setValueStatusCode(previousCode); //restore the previous status code
					return false;
				}
				else if ( previousCode != code )
				{
					return true;
				}
				return false;
			}
		}
		// Only the first row with a matching ID is compared. A watch absent from the baseline
		// counts as changed.
		return true;// watch id not found
	}

	/**
	 * just for access in same package
	 */
	static WatchItemTableModel setPreviousModel( WatchItemTableModel watchModel )
	{
		// Returns the model just stored, so callers can chain the assignment.
		return _previousModel = watchModel;
	}
}
