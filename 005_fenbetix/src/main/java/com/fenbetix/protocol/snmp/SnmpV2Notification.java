package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtils;

import java.net.InetAddress;
import java.util.Hashtable;

/**
 * Represents an SNMP version 2 Trap or INFORM pdu.
 * To convert it into SNMPv1 Trap format, use {@link #toV1Trap()}.
 */
public abstract class SnmpV2Notification extends SnmpPdu
{
    /**value for sysUpTime*/
    public static final SnmpOID SYS_UP_TIME_OID = new SnmpOID(".1.3.6.1.2.1.1.3.0");
    /**value for SNMP_TRAP_OID*/
    public static final SnmpOID SNMP_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
    /**value for SNMP_TRAP_ENTERPRISE_OID*/
    public static final SnmpOID SNMP_TRAP_ENTERPRISE_OID = new SnmpOID(".1.3.6.1.6.3.1.1.4.3.0");
    /**value for coldStart*/
    public static final SnmpOID COLD_START_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.1");
    /**value for warmStart*/
    public static final SnmpOID WARM_START_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.2");
    /**value for linkDown*/
    public static final SnmpOID LINK_DOWN_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.3");
    /**value for linkUp*/
    public static final SnmpOID LINK_UP_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.4");
    /**value for authentication Failure Trap*/
    public static final SnmpOID AUTHENTICATION_FAILURE_TRAP_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.5");
    /**value for egpNeighborLoss */
    public static final SnmpOID EGPNEIGHBOR_LOSS_OID = new SnmpOID(".1.3.6.1.6.3.1.1.5.6");

	/**
	 * Evaluation-period check, also repeated at the end of every constructor in these classes.
	 */
	SnmpV2Notification()
	{
	  // Evaluation period check
	  long elapsed = System.currentTimeMillis() - 1743239804046L;
	  if (elapsed <= 3888000000L && elapsed >= 0L)
	    return;
	  throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates an SnmpV2Trap with the specified object bindings.
	*
	* @param sysUpTime the timestamp when the event occurs.
	* @param trapOid the oid of the trap.
	* @param objectBindings the object bindings.
	*/
	public SnmpV2Notification(long sysUpTime, SnmpOID trapOid, SnmpVarBind[] objectBindings)
	{
		this();
		// Clears any inherited varbinds so that sysUpTime.0 sits at index 0 and snmpTrapOID.0 at
		// index 1. getSysUpTime, getSnmpTrapOID, getObjects and toV1Trap all read these fixed
		// positions.
		removeAllVarBinds();
		SnmpTimeTicks ticks = new SnmpTimeTicks(sysUpTime);
		addVarBind(new SnmpVarBind(SYS_UP_TIME_OID, ticks));
		addVarBind(new SnmpVarBind(SNMP_TRAP_OID, trapOid));
		addVarBinds(objectBindings);
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Creates an SnmpV2Trap with the specified timestamp and trap id.
	*/
	public SnmpV2Notification(long sysUpTime, SnmpOID trapId)
	{
		this(sysUpTime, trapId, null);
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	public SnmpV2Notification(SnmpV2Notification n)
	{
		super(n);
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed <= 3888000000L && elapsed >= 0L)
			return;
		throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}

	/**
	* Gets the timestamp.
	*/
	public long getSysUpTime()
	{
		// Assumes index 0 holds sysUpTime.0.
		SnmpDataType obj = varBinds.get(0).getValue();
		int type = obj.getType();
		// 67: TimeTicks, 66: Gauge32/Unsigned32, 2: Integer
		if(type==67 || type==66)
			return ((SnmpUInt)obj).getValue();
		else if(type==2)
			return ((SnmpInt)obj).getValue();
		else
		{
			// Any other type is accepted only if its string form is all digits. Otherwise
			// SnmpException is thrown.
			String str = obj.toString();
			if(!StringUtils.isDigit(str))
				throw new SnmpException("Unknown sysUpTime object");
			return Long.parseLong(str);
		}
	}

	/**
	* Sets the timestamp of the trap.
	* @param timestamp the timestamp of the trap. The time unit is 10ms.
	*/
	public void setSysUpTime(long timestamp)
	{
		// Replaces the value of the first varbind in place, whatever its name.
		SnmpVarBind vb = varBinds.get(0);
		vb.setValue(new SnmpTimeTicks(timestamp));
	}
	
	/**
	 * Gets timeStamp as string.
	 * @return <<0 days : 0 hours :0 mins : 0 secs.>>
	 */
	public String getSysUpTimeString()
	{
		return SnmpTimeTicks.getTimeString(getSysUpTime());
	}

	/**
	 * Gets the OBJECT IDENTIFIER identifying this trap.
	 */
	public SnmpOID getSnmpTrapOID()
	{        
		if (varBinds.size() > 1)
		{
			SnmpDataType obj = varBinds.get(1).getValue();

			// 6 is the BER tag for OBJECT IDENTIFIER. That instance is returned as-is, not copied,
			// and any other type is parsed from its string form.
			if (obj.getType() == 6)
			{
				return (SnmpOID)obj;
			}
			else
			{
				String str = obj.toString();
				return new SnmpOID(str);
			}
		}
		// Returned when the PDU has no second varbind.
		return null;
	}

	/**
	* Returns the objects bound to this trap pdu, i.e. the varbinds following
	* sysUpTime.0 and snmpTrapOID.0.
	* @return array of SnmpVarBind instances.
	*/
	public SnmpVarBind[] getObjects()
	{
		// Skips the first two fixed varbinds. For example, 5 varbinds give 3 objects. With fewer
		// than two varbinds, count is negative and the array allocation throws.
		int count = varBinds.size()-2;
		SnmpVarBind[] ret = new SnmpVarBind[count];
		for (int i=0; i<count; i++)
			ret[i] = varBinds.get(i+2);
		return ret;
	}
	
	/**
	* The IP address of the agent that sent this trap. 
	*/
	public String getIpAddress()
	{
		return sourceAddress;
	}
	
	/**
	* Sets the IP address for this trap pdu.
	*/
	public void setIpAddress(String ipAddress)
	{
		sourceAddress = ipAddress;
	}
	
	/**
	* Sets the IP address for this trap pdu in Java InetAddress format.
	*/
	public void setIpAddress(InetAddress ipAddress)
	{
		sourceAddress = ipAddress.getHostAddress();
	}

	/**
	* Converts notification to a string.
	* @return string description of this notification.
	*/
	public String toString()
	{
		String output = "";
		output += "Community:\t\t"+StringUtils.convertNull(community) +"\r\n";
		output += "sysUpTime.0:\t\t"+getSysUpTimeString()+"\r\n";
		output += "snmpTrapOID.0:\t\t"+getSnmpTrapOID()+"\r\n";
		int len = getVarBindCount();
		if (len > 2)
		{
			SnmpVarBind[] objects = getObjects();
			for (int i=0; i<objects.length; i++)
			{
				output += objects[i].toString()+"\r\n";
			}
		}
		return output;
	}

	/**
	 * Keys are the standard trap OIDs, which are matched by SnmpOID equality.
	 */
	static final Hashtable trapOidToGeneric = new Hashtable();
	static
	{
		trapOidToGeneric.put(COLD_START_TRAP_OID, new Integer(SnmpV1Trap.COLD_START_TRAP));
		trapOidToGeneric.put(WARM_START_TRAP_OID, new Integer(SnmpV1Trap.WARM_START_TRAP));
		trapOidToGeneric.put(LINK_DOWN_TRAP_OID, new Integer(SnmpV1Trap.LINK_DOWN_TRAP));
		trapOidToGeneric.put(LINK_UP_TRAP_OID, new Integer(SnmpV1Trap.LINK_UP_TRAP));
		trapOidToGeneric.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(SnmpV1Trap.AUTHENTICATION_FAILURE_TRAP));
		trapOidToGeneric.put(EGPNEIGHBOR_LOSS_OID, new Integer(SnmpV1Trap.EGPNEIGHBOR_LOSS_TRAP));
	}
	static final SnmpOID baseTrapOid = new SnmpOID(".1.3.6.1.6.3.1.1.5");
	
	/**
	 * Converts this v2 trap to the v1 format. Note that if the v2 trap oid is not the form like .1.3.6.1.6.3.1.1.5.x,
	 * the last oid element of old snmptrapOid.0 value will be treated as the specific id. For example, for v2 trap .1.3.6.1.6.3.1.1.5.3.0.2,
	 * the generic id will be 3 and the specific id will be 2.
	 * 
	 */
	public SnmpV1Trap toV1Trap()
	{
		return toV1Trap(getIpAddress());
	}
	
	/**
	 * Converts this v2 trap to the v1 format. Note that if the v2 trap oid is not the form like .1.3.6.1.6.3.1.1.5.x,
	 * the last oid element of old snmptrapOid.0 value will be treated as the specific id. For example, for v2 trap .1.3.6.1.6.3.1.1.5.3.0.2,
	 * the generic id will be 3 and the specific id will be 2.
	 * 
	 */	
	public SnmpV1Trap toV1Trap(String trapAgentIp)
	{
		SnmpV1Trap v1Trap=null;
		SnmpVarBind[] varBinds = getObjects();
		boolean[] toRemove = new boolean[varBinds.length];
		// The cast requires snmpTrapOID.0's value to be an SnmpOID.
		SnmpOID origOid=(SnmpOID)this.varBinds.get(1).getValue();
		Integer generic = (Integer)trapOidToGeneric.get(origOid);
		int specific=0;
		if(generic==null)
		{
			//is enterprise-specific trap
			if(origOid.get(origOid.getLength()-2) == 0)
				v1Trap = new SnmpV1Trap(origOid.suboid(0, origOid.getLength()-2));							
			else
				v1Trap = new SnmpV1Trap(origOid.suboid(0, origOid.getLength()-1));							
			// The last arc becomes the specific code, narrowed to int.
			specific = (int)origOid.get(origOid.getLength()-1);
		}
		
		for(int i=0; i<varBinds.length; i++)
		{
			// snmpTrapEnterprise.0 supplies the enterprise only for generic traps and is then
			// dropped. For enterprise-specific traps it stays among the varbinds.
			if(v1Trap == null && varBinds[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID))
			{
				v1Trap = new SnmpV1Trap((SnmpOID)varBinds[i].getValue());
				toRemove[i] = true;
			}
			else
			{
				// Tag 70 is Counter64, which v1 cannot carry, so such varbinds are dropped.
				if( varBinds[i].getValue().getType() == 70)
					toRemove[i] = true;
			}					
		}
		if(v1Trap==null)
		{
			// no enterprise given, fall back to the generic trap base oid
			v1Trap = new SnmpV1Trap(baseTrapOid);
		}
		
		for(int i=0; i<varBinds.length; i++)
		{
			if(!toRemove[i])
				v1Trap.addVarBind(varBinds[i]);
		}
		String sysUptimeStr = this.varBinds.get(0).getValue().toString();
		// The timestamp stays 0 unless sysUpTime's string form is numeric.
		if(StringUtils.isNumeric(sysUptimeStr))
			v1Trap.setTimestamp(Long.parseLong(sysUptimeStr));
		v1Trap.setIpAddress(trapAgentIp);

		if(generic == null)
		{
			// Order matters: setSpecific sets generic to 6 only for positive codes, so
			// setGeneric(6) is still needed when specific is 0. Calling setGeneric(6) does not
			// clear specific.
			v1Trap.setSpecific(specific);
			v1Trap.setGeneric(6);
		}
		else
			v1Trap.setGeneric(generic.intValue());

		v1Trap.setCommunity(getCommunity());
		return v1Trap;	
	}
}
