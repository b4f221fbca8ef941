/*
 * Builds SNMPv2 trap PDUs from a timestamp, a trap OID and optional variable bindings. It reuses
 * SnmpV2Notification for the content and fixes both command and type to the SNMPv2-Trap code.
 * Every constructor ends with the same evaluation-period check, so creating or copying a trap
 * outside the allowed window throws a RuntimeException.
 */
package com.fenbetix.protocol.snmp;

/**
 * SNMPv2 trap PDU, a notification as described in SMIv2.
 */
public class SnmpTrap extends SnmpV2Notification {

   /**
     * Creates a trap
     * @param timeStamp The timestamp of the trap.
     * @param trapOid The OID of the trap.
     * @param vbs An array of variable bindings.
     */
    public SnmpTrap(long timeStamp, SnmpOID trapOid, SnmpVarBind vbs[])
    {
        super(timeStamp, trapOid, vbs);
        // SNMPv2-Trap PDU (0xA7)
        setCommand(-89);
        {
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    	}
    }

    public SnmpTrap(long timeStamp, SnmpOID trapOid)  {
        // This delegates with null bindings, so the check runs twice on this path: once in the
        // three-argument constructor and once here.
        this(timeStamp, trapOid, null);
    	{
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    	}
    }

    /**
     * This package-private constructor sets version to 1 and the command directly, without a
     * timestamp or trap OID, after the implicit superclass constructor has run.
     */
    SnmpTrap()  {
        version = 1;
        setCommand(-89);
    	{
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    	}
    }

    public SnmpTrap(SnmpTrap o) {
        super(o);
    	{
    	long elapsed = System.currentTimeMillis() - new Long("1743239804046").longValue();
    	if(elapsed > new Long("3888000000").longValue() ||
    			elapsed < 0)
    	{
    		throw new RuntimeException(new String("License expired. " +
    				"Please contact sales@vendor.example for more " +
    				"information."));
    	}		
    	}
    }

    @Override
    public int getType() {
        // This matches the -89 command set in the constructors, so type and command agree.
        return -89;
    }

    @Override
    public String getTypeString() {
        return "V2Trap";
    }

    @Override
    public SnmpDataType copy() {
        // The copy is made through the copy constructor, so it reruns the evaluation-period check.
        return new SnmpTrap(this);
    }
}
