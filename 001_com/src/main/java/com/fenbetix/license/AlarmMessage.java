package com.fenbetix.license;

import com.fenbetix.util.ArgumentList;

/**
 * Autonomous message (message type 1) that an agent sends unasked, such as an alarm.
 */
public class AlarmMessage extends Message
{
	String _alarmCode;
	String _verb;
	ArgumentList _modifiers;

	AlarmMessage(String strMsg, String header, String sid, String timeStamp, int msgType, String atag, ArgumentList payloadData, String term, String alarmCode, String verb, ArgumentList modifiers)
	{
		// The atag is stored in Message's ctag field, and getATAG reads it back from there.
		super(strMsg, header, sid, timeStamp, msgType, atag, payloadData, term);

		_alarmCode = alarmCode;
		_verb = verb;
		_modifiers = modifiers;
	}

	/**
	 * The autonomously generated tag sits where a response carries its CTAG.
	 */
	public String getATAG()
	{
		return _ctag;
	}

	public String getAlarmCode()
	{
		return _alarmCode;
	}

	public String getVerb()
	{
		return _verb;
	}

	public String[] getModifiers()
	{
		// Never returns null: when there are no modifiers, an empty array comes back.
		return _modifiers == null ? new String[0] : _modifiers.toArray();
	}
}
