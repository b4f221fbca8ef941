/*
 * Holds an int that can be changed in place and ordered against other MutableInt objects. Both
 * constructors first compare the current time against a fixed start and end the process after an
 * error dialog when outside that window.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class MutableInt implements Serializable, Comparable
{
	int _value = 0;
	

	public MutableInt()
	{
		long cur = System.currentTimeMillis();
		long start_time = 1758223941152L;
		long trial_period = 3888000000L; // 45 days
// Exits when now is more than the period after the start, or earlier than the start.
if(cur - start_time > trial_period || cur - start_time < 0){
	JOptionPane.showMessageDialog(null,
			"License expired. Please contact sales@vendor.example for more information.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
	
	System.exit(1);
	return;
}
	}

	
	
	public MutableInt(int value)
	{
		this._value = value;
		long cur = System.currentTimeMillis();
		long start_time = 1758223941152L;
		long trial_period = 3888000000L; // 45 days
if(cur - start_time > trial_period || cur - start_time < 0){
	JOptionPane.showMessageDialog(null,
			"License expired. Please contact sales@vendor.example for more information.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
	
	System.exit(1);
	return;
}
	}
	
	
	
	public void setValue(int value)
	{
		this._value = value;
	}
	
	
	
	public int getValue()
	{
		return this._value;
	}
	
	
	
	@Override
	public int compareTo(Object o)
	{
		MutableInt other = (MutableInt) o;
		// Orders by the sign of the difference: 3 against 5 gives -2, so 3 sorts first.
		return this._value - other._value;
	}
	
}
