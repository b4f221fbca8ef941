/*
 * Keeps the gap between the two latest timestamps: the first update keeps the start, and each
 * later one moves the previous end into the start.
 */
package com.fenbetix.app.mibbrowser;

class TimeInterval
{
	private long _t1;
	private long _t2 = Long.MAX_VALUE;
	public TimeInterval(long t1)
	{
		_t1 = t1;		
	}

	public void update(long t2)
	{
		// The check looks at the stored pair before storing t2, so a t2 earlier than the start is
		// accepted and makes the next update throw.
		if (_t1 >= _t2)
		{
			throw new IllegalArgumentException("t2 = "+_t2+" should be later than t1 = "+_t1);
		}
		if (_t2 != Long.MAX_VALUE)
		{
			_t1 = _t2;
		}

		this._t2 = t2;
	}

	public long getInterval()
	{
		return (_t2-_t1);
	}
}
