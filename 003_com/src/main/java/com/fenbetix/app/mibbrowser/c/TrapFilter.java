/*
 * Decides whether a received trap matches the configured rules. Every configured rule must pass:
 * trap OID (exact or wildcard), a keyword found in a variable-binding value, and source IP (exact
 * or wildcard). A null rule is skipped, except that a non-null empty source list matches nothing.
 * ne traps are converted to the v2 shape before checking.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.ht;
import com.fenbetix.app.mibbrowser.qm;
import com.fenbetix.c.a.ie;
import com.fenbetix.c.a.ke;
import com.fenbetix.c.a.md;
import com.fenbetix.c.a.ne;
import com.fenbetix.util.ce;
import com.fenbetix.util.te;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class to hold a trap filter. A trap filter consists of several filter rules,
 * including trapOID, sourceIPs.
 * 
 */
public class TrapFilter implements Serializable
{

	public String toString()
	{
		return "trapOID:" + _trapOID + "; keyword:" + _vbKeyword;
	}

	public String getTrapOID()
	{
		return _trapOID;
	}

	public void setTrapOID(String trapOID)
	{
		if (!trapOID.startsWith(".")) {
			trapOID = "." + trapOID;
		}
		_trapOID = trapOID;
	}

	public Vector getSourceIPs()
	{
		return _sourceIPs;
	}

	public void setSourceIPs(Vector sourceIPs)
	{
		_sourceIPs = sourceIPs;
	}

	public String getVbKeyword()
	{
		return _vbKeyword;
	}

	public void setVbKeyword(String vbKeyword)
	{
		_vbKeyword = vbKeyword;
		if (_vbKeyword != null) {
			boolean useDelim = false;
			// One '|' anywhere switches the delimiter for the whole string. Example: "a|b,c"
			// splits on '|' into "a" and "b,c", while "a,b" splits on ','.
			if (_vbKeyword.contains("|")) {
				useDelim = true;
			}
			char delimiter = useDelim ? '|' : ',';

			_keywords = te.parse(_vbKeyword,
					delimiter, true, true);
		}
	}

	public boolean isMet(qm trapInfo)
	{
		ie trap = trapInfo.getTrap();
		ne v1Trap = null;
		ke v2Trap = null;
		// Any trap that is not an ne is cast to ke, so another type throws ClassCastException.
		if (trap instanceof ne) {
			v1Trap = (ne) trap;
		} else {
			v2Trap = (ke) trap;
		}
		if (v1Trap != null) {
			v2Trap = v1Trap.toV2Trap();
		}

		String trapOID = null;
		if (_trapOID != null) {
			trapOID = v2Trap.getSnmpTrapOID().toString();
			// An exact match is tried first, and then a wildcard match with the configured OID as
			// the pattern.
			if (!trapOID.equals(_trapOID)) {
				if (!ce.wildcardMatch(trapOID, _trapOID)) {
					return false;
				}
			}
		}

		if (_vbKeyword != null && _vbKeyword.length() > 0) {
			boolean hasOne = false;
			md[] vbList = v2Trap.getVarBinds();
			if (vbList == null) {
				return false;
			}
			// Index 2 skips the first two bindings, which in SNMPv2 trap PDUs are sysUpTime and
			// snmpTrapOID. Matching is a case-sensitive substring test, and one hit in any value
			// is enough.
			for (int i = 2; i < vbList.length; i++) {
				String val = vbList[i].getValue().toString();
				if (val != null) {
					for (int j = 0; j < _keywords.length; j++) {
						if (val.contains(_keywords[j])) {
							hasOne = true;
							break;
						}
					}
				}

				if (hasOne) {
					break;
				}
			}

			if (!hasOne) {
				return false;
			}
		}

		// check source IP filter
		if (_sourceIPs == null) {
			return true;
		}

		boolean isMet = false;
		String trapIp = ht.getIpAddress(trap);
		for (Iterator it = _sourceIPs.iterator(); it.hasNext();) {
			String ip = (String) it.next();
			isMet = ip.equals(trapIp);
			if (!isMet) {
				// try interpret the ip string as a wildcard pattern
				isMet = ce.wildcardMatch(trapIp, ip);
			}
			if (isMet) {
				// source ip is good.
				break;
			}
		}
		return isMet;
	}

	private String _trapOID;
	private Vector _sourceIPs;
	private String _vbKeyword;
	/**
	 * Rebuilt only when a non-null keyword string is set.
	 */
	private String[] _keywords; // exploded _vbKeyword
}
