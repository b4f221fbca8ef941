package com.fenbetix.license;

import com.fenbetix.util.ArgumentList;

/**
 * Acknowledgment message (message type 4) that an agent sends before the command completes.
 */
public class AckResponse extends Message
{
	String _ackCode;

	AckResponse(String strMsg, String header, String sid, String timeStamp, int msgType, String ctag, ArgumentList payloadData, String term, String ackCode)
	{
		// The ctag is passed on to Message, so the acknowledgment carries the tag of the command
		// it answers.
		super(strMsg, header, sid, timeStamp, msgType, ctag, payloadData, term);

		_ackCode = ackCode;
	}

	public String getAckCode()
	{
		return _ackCode;
	}
}
