package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * A mutable object version of the primitive type boolean.
 */
public class BooleanValue implements Serializable
{

	/** common constant TRUE value. */
	public static final BooleanValue TRUE = new BooleanValue(true);
	/** common constant FALSE value. */
	public static final BooleanValue FALSE = new BooleanValue(false);

	/**
	 * TRUE and FALSE are mutable shared instances. Calling setValue on either changes it for every
	 * holder.
	 */
	private boolean _value;

	/** Creates new BooleanValue with the default initial value of false.*/
	public BooleanValue() {
		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// Runs for every instance, including the static TRUE and FALSE created at class load.
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Creates a new BooleanValue with the specified initial value.
	 * @param value the initial boolean value.
	 */
	public BooleanValue(boolean value) {
		_value = value;

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Sets the value of this BooleanValue.
	 * @param value the new boolean value.
	 */
	public void setValue(boolean value) {
		_value = value;
	}

	/**
	 * Returns the value of this BooleanValue.
	 * @return the primitive boolean value that this BooleanValue represents.
	 */
	public boolean getValue() {
		return _value;
	}

}
