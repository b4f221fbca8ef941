package com.fenbetix.protocol;

/**
 * This Msg object represents a change event pushed to
 * listeners from an asynchronous message.
 *
 */

public class ChangeEvent implements Result {
	private int value;
	public ChangeEvent(int value) {
		// Every constructor throws if the current time is before a fixed epoch-millisecond start
		// or more than 3888000000 ms (45 days) after it.
		this.value = value;
		{
			long a = System.currentTimeMillis() - 1671718007902l;
			if (a > 3888000000l || a < 0)
				throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}
	
	/**
	 * Returns the int given at construction, unchanged.
	 */
	public int getValue() {
		return value;
	}
	/**
	 * Type code 1 identifies a change event among Msg types.
	 */
	public int getType() {
		return 1;
	}
}
