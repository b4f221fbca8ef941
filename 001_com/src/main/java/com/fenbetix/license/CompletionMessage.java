/*
 * Holds a response that also carries a completion code, and rebuilds its text from the current
 * fields once a setter has marked it dirty. Until then, or while the shared skipChecks flag is
 * set, the text comes from the superclass's stored raw string.
 */
package com.fenbetix.license;

import com.fenbetix.util.ArgumentList;

public class CompletionMessage extends Message
{
	String _completionCode;

	CompletionMessage(String strMsg, String header, String sid, String timeStamp, int msgType, String ctag, ArgumentList payloadData, String term, String completionCode)
	{
		super(strMsg, header, sid, timeStamp, msgType, ctag, payloadData, term);

		_completionCode = completionCode;
	}

	public void setCTAG(String ctag)
	{		
		_ctag = ctag;
		_isDirty = true;
	}
	
	public String getCompletionCode()
	{
		return _completionCode;
	}

	public String getRawMsg()
	{
		// Leaving this block falls through to the superclass text, which is used when nothing has
		// changed since construction.
		clearEnabled1:
		{
			if (skipChecks)
				break clearEnabled1;
			
			if (!_isDirty)
				break clearEnabled1;
			
			StringBuffer sb = new StringBuffer();
			sb.append("   " + _sid + " " + _timeStamp + "\r\n");
			sb.append("M  " + _ctag + " " + _completionCode + "\r\n");

			// For example, payload ["a","b"] becomes the line `   "a"` with CRLF, then `   "b"`,
			// with the terminator appended right after it.
			String[] data = _payloadData.toArray();
			for (int i = 0; i < data.length; i++)
			{
				clearEnabled2:
				{
					if (skipChecks)
						break clearEnabled2;
					
					// the last payload line carries no line break
					if (i == data.length - 1)
					{
						sb.append("   \"" + data[i] + "\"");
						if (!skipChecks)
							break clearEnabled2;
					}
					sb.append("   \"" + data[i] + "\"" + "\r\n");
				}
			}
			sb.append(_term);
			return sb.toString();
		}
		return super.getRawMsg();
	}
}
