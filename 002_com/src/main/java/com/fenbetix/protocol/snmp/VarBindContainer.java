/*
 * Base for SNMP messages that carry an ordered list of variable bindings, held in a VarBindList
 * and reached by index through methods that reject out-of-range positions. Both constructors run
 * the license check after filling the list.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

public abstract class VarBindContainer implements Serializable {

	VarBindContainer() {
		varBinds = new VarBindList();
		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	/**
	 * Builds a new list sized to the source's count and adds a new SnmpVarBind made from each
	 * source entry, so adding or removing bindings here leaves the source's list as it was.
	 */
	VarBindContainer(VarBindContainer varbindcontainer) {
		int j = varbindcontainer.varBinds.size();
		varBinds = new VarBindList(j);
		for (int k = 0; k < j; k++) {
			SnmpVarBind snmpvarbind = varbindcontainer.varBinds.get(k);
			varBinds.add(new SnmpVarBind(snmpvarbind));
		}

		com.fenbetix.util.LicenseCheck.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
			return;
		JOptionPane.showMessageDialog(null, LICENSE_EXPIRED_MESSAGE, "Error", 0);
		System.exit(1);
	}

	public int getVarBindCount() {
		return varBinds.size();
	}

	/**
	 * Returns null on an empty list instead of throwing, as getFirstVarBind also does.
	 */
	public SnmpVarBind getLastVarBind() {
		if (varBinds.size() == 0)
			return null;
		else
			return varBinds.get(varBinds.size() - 1);
	}

	public SnmpVarBind getFirstVarBind() {
		if (varBinds.size() == 0)
			return null;
		else
			return varBinds.get(0);
	}

	public void removeAllVarBinds() {
		varBinds.clear();

	}

	/**
	 * The index is checked before VarBindList.clear(i) runs, so an out-of-range index throws here.
	 */
	public void removeAllVarBinds(int i) {
		checkIndex(i);
		varBinds.clear(i);

	}

	public SnmpVarBind removeVarBind(int i) {
		checkIndex(i);
		return varBinds.remove(i);
	}

	public SnmpVarBind getVarBind(int i) {
		checkIndex(i);
		return varBinds.get(i);
	}

	/**
	 * Valid indexes run from 0 to size minus 1. With 2 bindings, index 2 throws with the message
	 * "Index: 2, Size: 2".
	 */
	private void checkIndex(int i) {
		if (i >= varBinds.size() || i < 0)
			throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + varBinds.size());
		else
			return;
	}

	public SnmpVarBind[] getVarBinds() {
		return varBinds.toArray();
	}

	/**
	 * A null binding is ignored. The array and list versions below skip only a null container and
	 * pass every element, null or not, to add.
	 */
	public void addVarBind(SnmpVarBind snmpvarbind) {
		if (snmpvarbind == null)
			return;
		varBinds.add(snmpvarbind);
		   


		   
	}

	public void addVarBinds(SnmpVarBind asnmpvarbind[]) {
		if (asnmpvarbind == null)
			return;
		for (int i = 0; i < asnmpvarbind.length; i++)
			varBinds.add(asnmpvarbind[i]);

		   


		   
	}

	public void addVarBinds(VarBindList varbindlist) {
		if (varbindlist == null)
			return;
		for (int i = 0; i < varbindlist.size(); i++)
			varBinds.add(varbindlist.get(i));

		   


		   
	}

	/**
	 * The list is cleared first, so a null array leaves the container empty.
	 */
	public void setVarBinds(SnmpVarBind asnmpvarbind[]) {
		varBinds.clear();
		if (asnmpvarbind == null)
			return;
		for (int i = 0; i < asnmpvarbind.length; i++)
			varBinds.add(asnmpvarbind[i]);

		   


		   
	}

	/**
	 * A non-null list is turned into an array and handed to the array version, which clears the
	 * list and refills it.
	 */
	public void setVarBinds(VarBindList varbindlist) {
		if (varbindlist == null)
			varBinds.clear();
		else
			setVarBinds(varbindlist.toArray());
		   


		   
	}

	VarBindList varBinds;
	public static boolean skipLicenseCheck;
	public static int licenseStatus, branchFlag;
	private static final String LICENSE_EXPIRED_MESSAGE = "License expired, please contact sales@vendor.example for more information.";
}
