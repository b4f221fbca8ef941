/*
 * Holds a mutable int that can be serialized and compared by value. Both constructors first run
 * the same time-window check and end the process when it fails.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

//mutable int holder
public class IntWrapper implements Serializable, Comparable {
	public IntWrapper() {
		_value = 0;
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1764723043640L;
		// elapsed is milliseconds since a fixed instant. A clock before that instant, or past the
		// limit, shows a modal error and exits with status 1.
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	public IntWrapper(int value) {
		_value = value;
		// evaluation period check
		long elapsed = System.currentTimeMillis() - 1764723043640L;
		if (elapsed < 0L || elapsed > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public void setValue(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	/**
	 * Orders by _value; an argument that is not an IntWrapper throws ClassCastException.
	 */
	public int compareTo(Object object) {
		IntWrapper i = (IntWrapper)object;

		return _value-i._value;
	}

	int _value;
}
