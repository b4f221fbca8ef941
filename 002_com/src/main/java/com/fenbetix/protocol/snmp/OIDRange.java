package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * Ranges order by their start OID alone; the end OID takes no part in comparison.
 */
public class OIDRange implements Serializable, Comparable {

	public OIDRange(String s) {
		this(new SnmpOID(s));
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public OIDRange(String s, String s2) {
		// A null, empty or all-blank second string gives a range with no end rather than a parse
		// of an empty OID.
		this(new SnmpOID(s), s2 != null && s2.trim().length() != 0 ? new SnmpOID(s2) : null);
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public OIDRange(SnmpOID oid) {
		// A single-OID range has a null end.
		this(oid, null);
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public OIDRange(SnmpOID oid, SnmpOID oid2) {
		start = oid;
		end = oid2;
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public OIDRange(OIDRange oidrange) {
		// The copy gets new SnmpOID objects for start and end, so later changes to either range do
		// not reach the other; a null end stays null.
		start = new SnmpOID(oidrange.start);
		if (oidrange.end != null)
			end = new SnmpOID(oidrange.end);
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public int compareTo(Object obj) {
		// Throws ClassCastException for anything that is not an OIDRange.
		OIDRange oidrange = (OIDRange) obj;
		return start.compareTo(oidrange.start);
		   


		   
	}

	public String toString() {
		// Prints "start" alone, or "start:end" when an end is set.
		String s = start + "";
		if (end != null)
			s += ":" + end;
		return s;
		   


		   
	}

	SnmpOID start;
	SnmpOID end;
	private static final String LICENSE_EXPIRED_MESSAGE = "License expired, please contact sales@vendor.example for more information.";
}
