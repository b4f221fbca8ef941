package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringUtil;

/**
 Base class for SNMP V2 and V3 notifications.
 */
public abstract class SnmpV2Notification extends SnmpPdu
{
	/**
	 OID of sysUpTime.0.
	 */
	public final static SnmpOID SYS_UP_TIME_OID =
			new SnmpOID(".1.3.6.1.2.1.1.3.0");
	/**
	 * snmpTrapOID.0 is always the second binding of a notification; getSnmpTrapOID and toV1Trap
	 * read it at index 1.
	 */
	public final static SnmpOID SNMP_TRAP_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
	/**
	 * toV1Trap takes this binding's value as the V1 enterprise only for the six standard traps;
	 * for any other trap OID it stays an ordinary binding.
	 */
	public final static SnmpOID SNMP_TRAP_ENTERPRISE_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.4.3.0");
	/**
	 * These six standard trap OIDs map to V1 generic codes 0 to 5 in genericTrapCodes.
	 */
	public final static SnmpOID COLD_START_TRAP_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.5.1");
	public final static SnmpOID WARM_START_TRAP_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.5.2");
	public final static SnmpOID LINK_DOWN_TRAP_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.5.3");
	public final static SnmpOID LINK_UP_TRAP_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.5.4");
	public final static SnmpOID AUTHENTICATION_FAILURE_TRAP_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.5.5");
	public final static SnmpOID EGPNEIGHBOR_LOSS_OID =
			new SnmpOID(".1.3.6.1.6.3.1.1.5.6");

	/**
	 * Every constructor runs this check. A failure shows a modal dialog and then ends the whole
	 * JVM with status 1.
	 */
	SnmpV2Notification()
	{
		LicenseCheck.go();

		// exits when more than 120 days have passed since the fixed start time, or the clock is before it
		long c = System.currentTimeMillis()-1751597105580L;
		if(c>10368000000L)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if(c<0)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 Constructs a new notification packet.
	 @param sysUpTime The value of sysUpTime.(1.3.6.1.2.1.1.3.0)
	 @param trapOid enterprise or SNMPv2 trap oid (1.3.6.1.6.3.1.1.4.1.0)
	 @param varbinds additional variable bindings
	 */
	public SnmpV2Notification(long sysUpTime, SnmpOID trapOid, SnmpVarBind[] varbinds)
	{
		this();
		// Starting from an empty list puts sysUpTime at index 0 and snmpTrapOID at index 1, the
		// positions all getters assume.
		removeAllVarBinds();

		SnmpTimeTicks up = new SnmpTimeTicks(sysUpTime);
		addVarBind(new SnmpVarBind(SYS_UP_TIME_OID, up));

		addVarBind(new SnmpVarBind(SNMP_TRAP_OID, trapOid));
		// Caller bindings follow from index 2 on; getObjects returns exactly these.
		addVarBinds(varbinds);

		LicenseCheck.go();

		long c = System.currentTimeMillis()-1751597105580L;
		if(c>10368000000L)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if(c<0)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Builds only the two mandatory bindings.
	 */
	public SnmpV2Notification(long sysUpTime, SnmpOID trapOid)
	{
		this(sysUpTime, trapOid, null);

		LicenseCheck.go();

		long c = System.currentTimeMillis()-1751597105580L;
		if(c>10368000000L)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if(c<0)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public SnmpV2Notification(SnmpV2Notification notification)
	{
		super(notification);

		LicenseCheck.go();

		long c = System.currentTimeMillis()-1751597105580L;
		if(c>10368000000L)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if(c<0)
		{
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Returns sysUpTime in timeticks.
	 *
	 */
	public long getSysUpTime()
	{
		// Assumes index 0 holds sysUpTime, as the constructors place it.
		SnmpDataType timeObj = this.varBinds.get(0).getValue();
		int type = timeObj.getType();

		if (type==67) // TimeTicks
		{
			return ((SnmpUInt) timeObj).getValue();
		}
		else if (type==66) // Gauge32 / Unsigned32
		{
			return ((SnmpUInt) timeObj).getValue();
		}
		else if (type==2) // INTEGER
		{
			return ((SnmpInt) timeObj).getValue();
		}
		else
		{
			// For any other type the text form is accepted only if it is all digits; otherwise
			// SnmpException is thrown.
			String str = timeObj.toString();

			if (!StringUtil.isDigit(str))
				throw new SnmpException("Unknown sysUpTime object");
			else
			{
				return Long.parseLong(str);
			}
		}
	}

	public void setSysUpTime(long time)
	{
		varBinds.get(0).setValue(new SnmpTimeTicks(time));
	}

	public String getSysUpTimeString()
	{
		return SnmpTimeTicks.getTimeString(getSysUpTime());
	}

	/**
	 * Returns SNMP trap oid. The snmpTrapOID.0 oid was defined in
	 * SNMPv2-MIB. It is used to identify the type of this trap.
	 *
	 */
	public SnmpOID getSnmpTrapOID()
	{
		// Returns null instead of throwing when snmpTrapOID.0 is absent.
		if (this.varBinds.size() <= 1)
			return null;

		SnmpDataType trapOidValue = this.varBinds.get(1).getValue();
		if (trapOidValue.getType() == 6) // OBJECT IDENTIFIER
			return (SnmpOID) trapOidValue;
		else
			return new SnmpOID(trapOidValue.toString());
	}

	/**
	 * Returns enterprise objects. Note that the array does not contain the first two objects:
	 * sysUpTime and snmpTrapOID.0 which are mandatory fields in SNMP V2C
	 * and V3C traps.
	 * @see #getSysUpTime
	 * @see #getSnmpTrapOID
	 */
	public SnmpVarBind[] getObjects()
	{
		// Needs at least two bindings, or the array size goes negative and allocation throws.
		// Example: 5 bindings give an array of 3, copied from indexes 2 to 4.
		int num = this.varBinds.size() - 2;
		SnmpVarBind[] array = new SnmpVarBind[num];

		for (int i=0; i<num; i++)
		{
			array[i] = this.varBinds.get(i + 2);
		}

		return array;
	}

	/**
	 * Returns the IP address of the sender of this trap.
	 */
	@Override
	public String getIpAddress()
	{
		return this.sourceAddress;
	}

	/**
	 Sets the IP address of the sender.
	 @param ip The IP address.
	 */
	@Override
	public void setIpAddress(String ip)
	{
		this.sourceAddress = ip;
	}

	/**
	 Sets the IP address of the sender.
	 @param ip The IP address.
	 */
	public void setIpAddress(InetAddress ip)
	{
		this.sourceAddress = ip.getHostAddress();
	}

	@Override
	public String toString()
	{
		String str = "";

		str += "Community:\t\t";
		str += StringUtil.convertNull(this.community);
		str += "\r\n";

		str += "sysUpTime.0:\t\t";
		// Throws SnmpException when the sysUpTime value is neither numeric-typed nor all digits.
		str += getSysUpTimeString() + "\r\n";

		str += "snmpTrapOID.0:\t\t";
		str += getSnmpTrapOID() + "\r\n";

		if (this.getVarBindCount() > 2)
		{
			SnmpVarBind[] vbs = this.getObjects();
			for (int i=0; i<vbs.length; i++)
			{
				str += vbs[i].toString() + "\r\n";
			}
		}

		return str;
	}

	/*
	 Maps the standard SNMPv2 trap OIDs to SNMPv1 generic trap codes 0 to 5.
	 Other trap OIDs become enterprise specific traps (generic code 6).
	 */
	static final Hashtable genericTrapCodes = new Hashtable();
	static
	{
		genericTrapCodes.put(COLD_START_TRAP_OID, new Integer(0));
		genericTrapCodes.put(WARM_START_TRAP_OID, new Integer(1));
		genericTrapCodes.put(LINK_DOWN_TRAP_OID, new Integer(2));
		genericTrapCodes.put(LINK_UP_TRAP_OID, new Integer(3));
		genericTrapCodes.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
		genericTrapCodes.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));
	}

	static final SnmpOID snmpTrapsOid = new SnmpOID(".1.3.6.1.6.3.1.1.5");

	/**
	 convert SNMP V2 or V3 notification to V1 trap format.
	 */
	public SnmpV1Trap toV1Trap()
	{
		return toV1Trap(getIpAddress());
	}

	/**
	 convert SNMP V2 or V3 notification to V1 trap format,
	 use the specified IP address.
	 */
	public SnmpV1Trap toV1Trap(String ip)
	{
		SnmpV1Trap v1trap = null;
		SnmpVarBind[] vbs = getObjects();

		boolean[] handled = new boolean[vbs.length]; // if vb is processed

		// parse snmpTrapOID
		SnmpOID oid = (SnmpOID) this.varBinds.get(1).getValue();
		Integer generic = (Integer) genericTrapCodes.get(oid);
		int specific = 0;
		if (generic == null)
		{
			 // A trap OID of the form enterprise.0.specific drops both ".0" and the last subid.
			 // Example: .1.2.3.0.7 gives enterprise .1.2.3 and specific 7, while .1.2.3.7 gives
			 // the same.
			 if (oid.get(oid.getLength() - 2) == 0)
			 {
				 v1trap = new SnmpV1Trap(oid.suboid(0, oid.getLength() - 2));
			 }else
				v1trap = new SnmpV1Trap(oid.suboid(0, oid.getLength() - 1));

			specific = oid.get(oid.getLength() - 1);
		}

		for (int i=0; i<vbs.length; i++)
		{
			// Only the first enterprise binding is consumed, and only when the trap OID was
			// generic. Consumed bindings are not copied into the V1 trap.
			if (v1trap == null && vbs[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID))
			{
				v1trap = new SnmpV1Trap((SnmpOID) (vbs[i].getValue()));
				handled[i] = true;
			}
			else
			{
				SnmpDataType value = vbs[i].getValue();
				if (value.getType() == 70) // Counter64 has no SNMPv1 form
					handled[i] = true;
			}
		}

		if (v1trap == null)
		{
			// Falls back to the snmpTraps prefix when a standard trap carries no enterprise
			// binding.
			v1trap = new SnmpV1Trap(snmpTrapsOid);
		}

		for (int i=0; i<vbs.length; i++)
		{
			if (!handled[i])
			{
				v1trap.addVarBind(vbs[i]);
			}
		}

		// The V1 timestamp is set only when the sysUpTime text is numeric.
		String str = this.varBinds.get(0).getValue().toString();
		if (StringUtil.isNumeric(str))
			v1trap.setTimestamp(Long.parseLong(str));

		v1trap.setIpAddress(ip);
		if (generic == null)
		{
			v1trap.setSpecific(specific);
			v1trap.setGeneric(6); // enterpriseSpecific
		}
		else
			v1trap.setGeneric(generic.intValue());
		v1trap.setCommunity(this.getCommunity());

		return v1trap;
	}
}
