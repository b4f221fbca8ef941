/*
 * Turns a trap context into text by filling a map of placeholder keys with values read from the
 * trap, then passing that map to the inherited toString(Map). A v2 notification is first converted
 * to a v1 trap, so the address, enterprise, timestamp and codes are read the same way for both.
 * Each varbind is added by position as vb.1, vb.2 and so on, and all of them are also joined into
 * one block under vb.all.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.TrapContext;
import com.fenbetix.app.mibbrowser.trapaction.ConfigFlags;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats a TrapContext into a String based on predefined keys.
 */
public class TrapFormatter extends KeyFormatter
{
	/**
	 * The per-position vb.N entries that toString puts in the map are not among these keys.
	 */
	private static String[] KEYS = {"ip", "oid", "ts", "sp", "ge", "trap", "#", "vb.all", "vb.d", "severity", "description"};

	public TrapFormatter(String description)
	{
		super(description);
	}

	@Override
	protected String[] getKeys()
	{
		return KEYS;
	}

	public String toString(TrapContext trapContext)
	{
		// fill up the predefined variables for the trap format

		VarBindContainer trap = trapContext.getTrap();
		SnmpVarBind[] varbinds = trap.getVarBinds();
		SnmpV1Trap v1Trap;

		Map valueMap = new HashMap();

		if (trap instanceof SnmpV2Notification)
			v1Trap = ((SnmpV2Notification)trap).toV1Trap();
		else
			v1Trap = (SnmpV1Trap)trap;

		valueMap.put("ip", v1Trap.getIpAddress());


		// The enterprise OID is shown by its MIB name when translateOID finds one, and otherwise
		// as the dotted OID string.
		String enterpriseOidStr = v1Trap.getEnterprise().toString();
		String name = SnmpMibUtil.translateOID(enterpriseOidStr, true);
		if (name == null)
			name = enterpriseOidStr;
		valueMap.put("oid", name);
		// The trap timestamp counts hundredths of a second, so it is scaled by 10 before TimeSpan
		// gets it; for example, 250 becomes 2500.
		valueMap.put("ts", new TimeSpan(10L * v1Trap.getTimestamp()).toString());
		valueMap.put("sp", String.valueOf(v1Trap.getSpecific()));

		// Severity info
		if (trapContext.getSeverity() > 0)
		{
			valueMap.put("severity", ConfigFlags.getSeverityString(trapContext.getSeverity()));
		}
		if (trapContext.getDescription() != null)
		{
			valueMap.put("description", trapContext.getDescription());
		}
		String trapMessage = TrapProcessor.getMessageInHtml(trapContext);
		// Line breaks are removed and double quotes are turned into single quotes, so the HTML
		// message becomes one line.
		valueMap.put("trap", trapMessage.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\"", "\'"));
		String genericStr = String.valueOf(v1Trap.getGeneric());
		int genericInt = 0;
		if (genericStr != null && genericStr.trim().length() > 0)
		{
			genericInt = Integer.parseInt(genericStr);
			// A generic code outside GENERIC_STRINGS leaves "ge" unset; for example, a code equal
			// to the array length adds no entry.
			if (genericInt >= 0 && genericInt < TrapConstants.GENERIC_STRINGS.length)
			{
				valueMap.put("ge", TrapConstants.GENERIC_STRINGS[genericInt]);
			}
			valueMap.put("#", String.valueOf(varbinds.length));
		}
		else
			valueMap.put("#", String.valueOf(varbinds.length));

		int length = varbinds.length;


		StringBuffer buff = new StringBuffer();
		int index = 0;
		// we need to collect all the extra varbinds information like (vb.1,vb.2,vb.3...)
		while (index < length)
		{
			SnmpVarBind varbind = varbinds[index];
			// first we have to get the values for variable OID

			String varbindName = SnmpMibUtil.translateOID(varbind.getName(), true);
			if (varbindName == null)
				varbindName = varbind.getName().toString();

			String value = TrapProcessor.translateVarBindValue(varbind, null);
			if (value == null)
				value = varbind.getValue().toString();

			// The snmpTrapOID.0 varbind always gets this fixed name, whatever translateOID
			// returned.
			if (varbind.getName().equals("1.3.6.1.6.3.1.1.4.1.0"))
				varbindName = "snmpTrapOID";

			buff.append("\n-----------------\n").append("Name: ").append(varbindName).append("\n").append("Value: ").append(value).append("\n");

			VarBindEntry var = new VarBindEntry();
			var.setVarbindName(varbindName);
			var.setVarbindValue(value);
			//we want to start with 1 instead of 0 for index

			valueMap.put("vb." + (index + 1), var.toString());
			processVarBind(index, var, valueMap);
			index++;

		}
		// With no varbinds, "vb.all" is left unset.
		if (length > 0)
			valueMap.put("vb.all", buff.toString());

		String result = toString(valueMap);
		return result;
	}

}
