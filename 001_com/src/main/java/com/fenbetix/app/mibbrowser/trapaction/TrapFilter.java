/*
 * Decides whether a received trap matches up to three criteria: trap OID, keywords in the variable
 * bindings and source IP. A criterion left null is not checked, and isMet returns true only when
 * every criterion that is set passes. SNMPv1 traps are converted to v2 form first, so one OID and
 * binding layout is examined.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.TrapContext;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Description:Entry for an auto task, which is used to decide what trap it is
 * listening for.
 * </p>
 * 
 */

public class TrapFilter implements java.io.Serializable {
	private String trapOID;
	private String[] keywords;
	private Vector<String> sourceIPs;
	private String vbKeyword;

	public String toString() {
		return "trapOID:" + trapOID + "; keyword:" + vbKeyword;
	}

	public String getTrapOID() {
		return trapOID;
	}

	public void setTrapOID(String trapOID) {
		if (!trapOID.startsWith(".")) {
			trapOID = "." + trapOID;
		}
		this.trapOID = trapOID;
	}

	public Vector getSourceIPs() {
		return sourceIPs;
	}

	public void setSourceIPs(Vector sourceIPs) {
		this.sourceIPs = sourceIPs;
	}

	public String getVbKeyword() {
		return vbKeyword;
	}

	public void setVbKeyword(String vbKeyword) {
		this.vbKeyword = vbKeyword;
		if (vbKeyword != null) {
			boolean hasPipe = vbKeyword.contains("|");
			// A pipe anywhere selects '|' as the separator, otherwise commas are used; a value
			// like "a|b,c" is split on '|' only.
			char splitter = hasPipe == true ? '|' : ',';
			keywords = StringSplitter.parse(vbKeyword, splitter, true, true);
		}
	}

	public boolean isMet(TrapContext tc) {
		VarBindContainer pb = tc.getTrap();
		SnmpV2Notification tp = null;
		if (pb instanceof SnmpV1Trap) {
			tp = ((SnmpV1Trap) pb).toV2Trap();
		} else {
			tp = (SnmpV2Notification) pb;
		}
		if (trapOID != null) {
			String oid = tp.getSnmpTrapOID().toString();
			// Exact equality is tried before the wildcard match, with the filter OID as the
			// pattern.
			if (!oid.equals(trapOID)
					&& !StringUtil.wildcardMatch(oid, trapOID)) {
				return false;
			}
		}
		if (vbKeyword != null && vbKeyword.length() > 0) {
			SnmpVarBind[] vbs = tp.getVarBinds();
			if (vbs == null) {
				return false;
			}
			boolean found = false;
			// Starting at index 2 skips the first two bindings, which in SNMPv2 notifications
			// carry sysUpTime and snmpTrapOID.
			for (int i = 2; i < vbs.length; i++) {
				String value = vbs[i].getValue().toString();
				if (value != null) {
					for (String k : keywords) {
						if (value.contains(k)) {
							found = true;
							break;
						}
					}
				}
				if (found) {
					break;
				}
			}
			if (!found)
				return false;
		}
		String ipAddr = null;
		// An empty list, unlike null, rejects every trap because no entry can set ipCheck.
		if (sourceIPs != null) {
			boolean ipCheck = false;
			ipAddr = TrapTableModel.getIpAddress(pb);
			for (Iterator itr = sourceIPs.iterator(); itr.hasNext();) {
				String str = (String) itr.next();
				if (str.equals(ipAddr)) {
					ipCheck = true;
					break;
				} else if (StringUtil.wildcardMatch(ipAddr, str)) {
					ipCheck = true;
					break;
				}
			}
			if (!ipCheck)
				return false;
		}
		return true;
	}
}
