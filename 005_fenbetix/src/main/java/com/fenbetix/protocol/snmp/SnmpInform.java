package com.fenbetix.protocol.snmp;

/**
 * SnmpInform object represents an SNMPv2c or SNMPv3 INFORM PDU.
 * <pre>
 *  com.fenbetix.protocol.snmp.SnmpInform.SnmpInform(long requestID, SnmpOID enterpriseID)
 *  com.fenbetix.protocol.snmp.SnmpInform.SnmpInform(long requestID, SnmpOID enterpriseID, SnmpVarBind vbs[])
 * </pre>
 * 
 */
public class SnmpInform extends SnmpV2Notification {
	SnmpInform(){
		setCommand( -90 ); // InformRequest PDU tag 0xA6 as a signed byte
		// Licence is valid for 45 days after a fixed start time
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Creates an instance of SnmpInform with the given requestID, enterpriseID
	 * and varbinds.
	 *
	 * @param requestID
	 *          the requestID.
	 * @param enterpriseID
	 *          the enterpriseID.
	 * @param vbs
	 *          the varbinds.
	 */
	public SnmpInform(long requestID, SnmpOID enterpriseID, SnmpVarBind vbs[]){
		super( requestID, enterpriseID, vbs );
		// Set after super because the parent constructor would otherwise leave its own command
		// value.
		setCommand( -90 );
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Creates an instance of SnmpInform with the given requestID and
	 * enterpriseID and no varbinds.
	 *
	 * @param requestID
	 *          the requestID.
	 * @param enterpriseID
	 *          the enterpriseID.
	 */
	public SnmpInform(long requestID, SnmpOID enterpriseID){
		// Null varbinds are passed to the parent unchanged.
		this( requestID, enterpriseID, (SnmpVarBind[]) null );
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	public SnmpInform( SnmpInform stmst ){
		super( stmst );
		long elapsed = System.currentTimeMillis() - 1743239804046L;
		if (elapsed > 3888000000L || elapsed < 0L) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
		}
	}

	public int getType(){
		// Matches the command value, 0xA6 read as a signed byte, rather than the positive tag
		// number.
		return -90;
	}
	public String getTypeString(){
		return "Inform";
	}

	public SnmpDataType copy(){
		return new SnmpInform( this );
	}

}
