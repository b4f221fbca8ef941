/*
 * An int holder that can be changed in place, serialized and ordered by value. Both constructors
 * run checkValid, which returns only when the current time is between a fixed start and 120 days
 * later; otherwise it shows an error dialog and exits with status 1.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class MutableInt implements java.io.Serializable, Comparable {
	int value;

	public MutableInt() {
		value = 0;
		checkValid();
	}

	public MutableInt(int v) {
		value = v;
		
		checkValid();
	}

	public void setValue(int v) {
		value = v;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Casts without a type check, so a non-MutableInt argument throws ClassCastException; order is
	 * the difference of values, e.g. 3 against 5 gives -2.
	 */
	public int compareTo(Object other) {
		MutableInt i = (MutableInt) other;

		return value - i.value;
	}
	
	//very simple protection
	private void checkValid() {
		LicenseCheck.go();
		
		{
			long startTime = 1751597105580L;
			long current = System.currentTimeMillis();
			
			int result = 0;
			
				long expireTime = startTime + 30 * 24 * 3600 * 1000L * 4;
				result = current < expireTime ? -1 : (current == expireTime ? 0 : 1);
				if (result > 0){
					JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
				}
				else {
					result = current < startTime ? -1 : (current == startTime ? 0 : 1);
					if (result < 0){
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						result = 1;
					}
					else {
						return;
					}
				}
				System.exit(result);
		}
	}
}
