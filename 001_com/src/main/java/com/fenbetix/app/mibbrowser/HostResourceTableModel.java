/*
 * Table model that changes how some SNMP cells are displayed and leaves the rest as the base model
 * gives them. OCTET STRING cells in columns whose data type mentions PortList become an HTML list
 * of set port numbers. INTEGER cells in columns whose name contains "status" are coloured when
 * they read up or down. OID cells are swapped for a symbolic name from a static table, which all
 * instances share and which is built on the first OID cell.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.snmp.pdu.PortBitmap;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Hashtable;

class HostResourceTableModel extends SnmpTableModel
{
	public HostResourceTableModel(String oid)
	{
		super(oid);
	}

	public HostResourceTableModel()
	{
		super();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Object v = super.getValueAt(row, col);
		// A null value is returned as is, without looking up its binding.
		if (v != null)
		{
			SnmpVarBind vb = this.getVarBindAt(row, col);
			// Only OCTET STRING cells can hold a port bitmap.
			if (vb.getValue().getType() == SnmpDataType.OCTETSTRING)
			{
				String descr = getColumnDataType(row, col);
				// Matching is by substring, so any type description containing "PortList"
				// qualifies; a null description leaves the raw value.
				if (descr != null && descr.indexOf("PortList") >= 0)
				{
					SnmpOctetString b = (SnmpOctetString) vb.getValue();
					PortBitmap bitmap = new PortBitmap(16);
					bitmap.setValue(b.getValue());
					// Each byte carries eight positions, so a 2-byte value gives positions 0 to
					// 15.
					int maxPort = b.getValue().length * 8;
					StringBuffer buf = new StringBuffer("<html>");
					// Positions are shown one-based: if positions 0 and 2 are set, the cell reads
					// "<html><font color=green>1</font> <font color=green>3</font> ". With no bit
					// set, the cell is just "<html>".
					for (int i = 0; i < maxPort; i++)
					{
						if (bitmap.get(i))
						{
							buf.append("<font color=green>").append(
									String.valueOf(i + 1)).append("</font> ");
						}

					}
					v = buf.toString();
				}
			}
			else if (vb.getValue().getType() == SnmpDataType.INTEGER)
			{
				String colName = this.getColumnName(row, col).toLowerCase();
				// Lowercasing lets both "ifOperStatus" and "STATUS" match. Only the exact texts
				// "up" and "down" are coloured; any other value is shown unchanged.
				if (colName.indexOf("status") >= 0)
				{
					String backVal = v.toString();
					if ("up".equals(backVal))
					{
						v = "<html><font color=green>up</font>";
					}
					else if ("down".equals(backVal))
					{
						v = "<html><font color=red>down</font>";
					}
				}
			}
			else if (vb.getValue().getType() == SnmpDataType.OID)
			{
				// OID values are shown by their symbolic host resources name
				if (_oidStringMap == null)
				{
					initOidStringMap();
				}
				// Keys carry a leading dot and must match the value's text exactly; an unknown OID
				// falls through to the plain value.
				String o = (String) _oidStringMap.get(v.toString());
				if (o != null) return o;
			}
			return v;
		}
		return v;
	}

	private static Hashtable _oidStringMap;

	/**
	 * Fills three groups of keys: file system types under .1.3.6.1.2.1.25.3.9, storage types under
	 * .1.3.6.1.2.1.25.2.1 and device types under .1.3.6.1.2.1.25.3.1. Lookups go through a
	 * Hashtable, so the entries need no particular order.
	 */
	private static void initOidStringMap()
	{
		_oidStringMap = new Hashtable();
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.1", "hrFSOther");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.10", "hrFSVNode");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.11", "hrFSJournaled");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.12", "hrFSiso9660");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.13", "hrFSRockRidge");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.14", "hrFSNFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.15", "hrFSNetware");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.16", "hrFSAFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.17", "hrFSDFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.18", "hrFSAppleshare");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.19", "hrFSRFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.2", "hrFSUnknown");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.20", "hrFSDGCFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.21", "hrFSBFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.22", "hrFSFAT32");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.23", "hrFSLinuxExt2");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.3", "hrFSBerkeleyFFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.4", "hrFSSys5FS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.5", "hrFSFat");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.6", "hrFSHPFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.7", "hrFSHFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.8", "hrFSMFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.9", "hrFSNTFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.1","hrStorageOther");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.2","hrStorageRam");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.3","hrStorageVirtualMemory");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.4","hrStorageFixedDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.5","hrStorageRemovableDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.6","hrStorageFloppyDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.7","hrStorageCompactDisc");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.8","hrStorageRamDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.1","hrDeviceOther");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.10","hrDeviceVideo");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.11","hrDeviceAudio");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.12","hrDeviceCoprocessor");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.13","hrDeviceKeyboard");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.14","hrDeviceModem");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.15","hrDeviceParallelPort");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.16","hrDevicePointing");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.17","hrDeviceSerialPort");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.18","hrDeviceTape");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.19","hrDeviceClock");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.2","hrDeviceUnknown");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.20","hrDeviceVolatileMemory");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.21","hrDeviceNonVolatileMemory");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.3","hrDeviceProcessor");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.4","hrDeviceNetwork");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.5","hrDevicePrinter");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.6","hrDeviceStorage");
	}
}
