/*
 * Supplies CSV rows for the trap table: the receive time, sender IP, SNMP version, uptime, trap
 * name and a flattened varbind list. Rows are read by index from the trap table model's trap list,
 * so getRowCount and getRow must see the same list.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Date;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.TimeSpan;
import com.fenbetix.util.SnmpValueFormatter;

class TrapTableExporter extends CsvExportBase
{
	public static final String[] COMMENT_LINE = {"time","IP", "version","timestamp","snmpTrapOID","varbinds"};
	protected String[] getCommentLine()
	{
		return COMMENT_LINE;
	}
	
	protected String[] getRow(int row)
	{
		
		TrapContext trapCtx = (TrapContext)TrapReceiverPanel.getTrapTableModel().getTraps().get(row);
		
		String[] columns = new String[COMMENT_LINE.length];
		columns[0] = new Date(trapCtx.getTime()).toString();
		columns[1] = trapCtx.getIpAddress();
		VarBindContainer trap = trapCtx.getTrap();
		
		SnmpV2Notification v2Trap = null;
		if (trap instanceof SnmpV1Trap)
		{
			columns[2] = "1";
			// Version 1 traps are converted only to read the uptime and trap OID; the varbinds
			// below still come from the original trap.
			v2Trap = ((SnmpV1Trap) trap).toV2Trap(false);
			
		}
		else
		{
			v2Trap = (SnmpV2Notification) trap;
			// A version value of 1 is written as "2", and any other value as "3".
			columns[2] = String.valueOf(((v2Trap.getVersion() == 1) ? "2" : "3"));
		}
		
		// The 10L factor makes the product a long; for example, an uptime of 12345 gives a span of
		// 123450.
		columns[3] = new TimeSpan(v2Trap.getSysUpTime() * 10L).toString();
		String trapName = SnmpMibUtil.translateOID(v2Trap.getSnmpTrapOID(), true);
		if (trapName == null)
		{
			trapName = v2Trap.getSnmpTrapOID().toString();
		}
		columns[4] = trapName;
		StringBuffer vbindBuffer = new StringBuffer();
		
		for (int i = 0, count = trap.getVarBindCount(); i < count; i++)
		{
			SnmpVarBind vb = trap.getVarBind(i);
			String name = SnmpMibUtil.translateOID(vb.getName(), true);
			
			if (name == null)
			{
				name = vb.getName().toString();
			}
			String value = SnmpValueFormatter.processValue(vb, null, null, true, false);
			// Each binding adds "OID: name. Value: value; ", using the MIB name when one is known
			// and the dotted OID otherwise.
			vbindBuffer.append("OID: ").append(name).append(". ").append("Value: ").append(value).append("; ");
		}
		
		columns[5] = vbindBuffer.toString();

		return columns;
	}
	
	protected int getRowCount()
	{
		return TrapReceiverPanel.getTrapTableModel().getRowCount();
	}
}
