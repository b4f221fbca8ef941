package com.fenbetix.util;

/**
 * This class represents time span. 
 */		

public class TimeSpan {
	/**
	 * Generates instance of the class using specified time <code>timeSpan</code>, in milliseconds
	 * @param timeSpan time, in milliseconds
	 */
	public TimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/**
	 * Generates instance of the class as a copy.
	 * @param timeSpan TimeSpan copy
	 */
	public TimeSpan(TimeSpan timeSpan) {
		this.timeSpan = timeSpan.getTimeSpan();
	}

	/**
	 * Generates instance of the class using specified params
	 * @param days time, in <code>days</code>
	 * @param hours time, in <code>hours</code>
	 * @param minutes time, in <code>minutes</code>
	 * @param seconds time, in <code>seconds</code>
	 */
	public TimeSpan(long days, int hours, int minutes, int seconds) {
		// Each term is multiplied by a long, so large hour values do not overflow int. Example:
		// (1, 2, 3, 4) gives 93784000 ms.
		this.timeSpan = days * 24L * 3600L * 1000L + hours * 3600L * 1000L
				+ minutes * 60L * 1000L + seconds * 1000L;
	}

	private void resetCache() {
		// Long.MAX_VALUE marks a cached value as not yet computed. This must be reset whenever
		// timeSpan changes.
		days = (hours = minutes = seconds = totalHours = totalMinutes = totalSeconds = Long.MAX_VALUE);
	}

	/**
	 * Gets time span.
	 * @return time span, in milliseconds
	 */
	public long getTimeSpan() {
		return timeSpan;
	}

	/**
	 * Sets time span.
	 * @param timeSpan time, in milliseconds
	 */
	public void setTimeSpan(long timeSpan) {
		resetCache();
		this.timeSpan = timeSpan;
	}

	/**
	 * Gets days.
	 * @return number of days
	 */
	public long getDays() {
		// Caching assumes timeSpan changes only through setTimeSpan().
		return (days = unitValue(days, 0L, 24L * 3600L * 1000L));
	}

	/**
	 * Gets hours without days.
	 * @return number of hours without days set back
	 */
	public long getHours() {
		return (hours = unitValue(hours, 24L * 3600L * 1000L, 3600L * 1000L));
	}

	/**
	 * Gets total hours.
	 * @return number of total hours
	 */
	public long getTotalHours() {
		return (totalHours = totalValue(totalHours, 3600L * 1000L));
	}

	/**
	 * Gets number of minutes.
	 * @return number of minutes
	 */
	public long getMinutes() {
		return (minutes = unitValue(minutes, 3600L * 1000L, 60L * 1000L));
	}

	/**
	 * Gets total minutes.
	 * @return number of total minutes
	 */
	public long getTotalMinutes() {
		return (totalMinutes = totalValue(totalMinutes, 60L * 1000L));
	}

	/**
	 * Gets number of seconds.
	 * @return number of seconds
	 */
	public long getSeconds() {
		return (seconds = unitValue(seconds, 60L * 1000L, 1000L));
	}

	/**
	 * Gets total seconds.
	 * @return number of total seconds
	 */
	public long getTotalSeconds() {
		return (totalSeconds = totalValue(totalSeconds, 1000L));
	}

	public TimeSpan add(TimeSpan timeSpan) {
		// The result is always non-negative because of Math.abs. minus(a, b) equals minus(b, a).
		return new TimeSpan(Math.abs(this.timeSpan + timeSpan.getTimeSpan()));
	}

	public TimeSpan minus(TimeSpan timeSpan) {
		return new TimeSpan(Math.abs(this.timeSpan - timeSpan.getTimeSpan()));
	}

	public String toString() {
		// Spans under one second are shown in milliseconds, with the plural used for values above
		// 1.
		if (timeSpan < 1000L) {
			String str = "" + timeSpan + " millisecond";
			if (timeSpan > 1L) {
				str += "s";
			}
			return str;
		}
		
		// count milliseconds
		long milliseconds = timeSpan % 1000L;

		// count total seconds
		long secondsTotal = (timeSpan - milliseconds) / 1000L;

		// count hours
		long hours = secondsTotal / 3600L;
		long hours_remainder = secondsTotal % 3600L;

		// count minutes
		long minutes = hours_remainder / 60L;
		long minutes_remainder = hours_remainder % 60L;

		// count seconds
		long seconds = minutes_remainder;

		// Zero parts are left out. Example: 3661000 ms gives "1 hour 1 minute 1 second". Days are
		// folded into hours, and leftover milliseconds are dropped.
		String h = (hours == 0L) ? null : "" + hours + " hour";
		if (hours > 1L)
			h += "s"; 
		String m = (minutes == 0L) ? null : "" + minutes + " minute"; 
		if (minutes > 1L)
			m += "s"; 
		String s = (seconds == 0L) ? null : "" + seconds + " second"; 
		if (seconds > 1L)
			s += "s"; 

		// build string
		String srh = (h == null) ? "" : h;
		if(m != null){
			if(srh.length() != 0){
				srh+=(char)32;
			}
			srh += m;
		}
		if(s != null){
			if(srh.length() != 0){
				srh+=(char)32;
			}
			srh += s;
		}
		return srh;
	}

	private long unitValue(long sourceVector, long range, long divider) {
		if (sourceVector != Long.MAX_VALUE)
			return sourceVector;
		long temp = timeSpan;
		if (range != 0L) {
			temp = timeSpan % range;
		}
		// The floating-point division rounds toward zero. Example: with 90061000 ms, getHours()
		// gives (90061000 % 86400000) / 3600000 = 1.
		return (long)(((1.0*temp) / divider));
	}

	private long totalValue(long sourceVector, long divider) {
		if (sourceVector != Long.MAX_VALUE)
			return sourceVector;
		return (long)(((1.0*timeSpan) / divider));
	}

	private long timeSpan = 0L;
	private long days = Long.MAX_VALUE;
	private long hours = Long.MAX_VALUE;
	private long minutes = Long.MAX_VALUE;
	private long seconds = Long.MAX_VALUE;
	private long totalHours = Long.MAX_VALUE;
	private long totalMinutes = Long.MAX_VALUE;
	private long totalSeconds = Long.MAX_VALUE;

}
