/*
 * Holds a strict flag and enforces a license on construction: LicenseCheck.go runs first, and then
 * the time elapsed since a fixed millisecond reference must fall inside a fixed window.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class TrapConfig implements Serializable {
	boolean strict = false;
	TrapDefinition licenseInfo;
	int state = 1;

	public TrapConfig(boolean strict) {
		this.strict = strict;
		LicenseCheck.go();
		long time = System.currentTimeMillis() - 1751597105580L;
		// valid only within 10368000000 ms (120 days) after the reference time
		if (time > 10368000000L || time < 0L) {
			JOptionPane
					.showMessageDialog(
							null, 
							"License expired, please contact sales@vendor.example for more information.", 
							"Error", 0);
			// System.exit ends the whole JVM, so a TrapConfig built outside the window stops the
			// process once the dialog is closed.
			System.exit(1);
		}
	}
}
