package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import com.fenbetix.protocol.Result;

/**
 * This is the interface for the various SNMP supported data types
 *
 */
public interface SnmpDataType extends Serializable, Result
{
	/**
	 * Integer type
	 */
	public static final int INTEGER	   = 0x02;
	/**
	 * <code>BITSTRING</code> type.
	 */
	public static final int BITSTRING  = 0x03;
	/**
	 * octet string type
	 */
	public static final int OCTETSTRING= 0x04;
	/**
	 * Bits
	 */
	public static final int BITS	   = 0x04;
	/**
	 * null type
	 */
	public static final int NULL       = 0x05;
	/**
	 * OID type
	 */
	public static final int OID        = 0x06;
	/**
	 * Application IPADDRESS type
	 */
	public static final int IPADDRESS  = 0x40;
	/**
	 *  Application COUNTER32
	 */
	public static final int COUNTER32  = 0x41;
	/**
	 *  Application GAUGE32 type
	 */
	public static final int GAUGE32    = 0x42;
	/**
	 *  Application UNSIGNED32 type
	 */
	public static final int UNSIGNED32    = 0x42;
	/**
	 *  Application TIMETICKS type
	 */
	public static final int TIMETICKS  = 0x43;
	/**
	 *  Application OPAQUE type
	 */
	public static final int OPAQUE     = 0x44;
	/**
	 * Application COUNTER64 type
	 */
	public static final int COUNTER64  = 0x46;
	/**
	 * Application Expression type
	 */
	public static final int EXPRESSION = 0xf1;
	/**
	 *  PDU
	 */
	public static final int PDU        = 0x140;
	/**
	 * NO_SUCH_OBJECT (exception)
	 */
	public static final int NO_SUCH_OBJECT     = 0x80;
	/**
	 *  NO_SUCH_OBJECT object.
	 */
	public static final SnmpDataType NO_SUCH_OBJECT_OBJECT
		= new NoSuchObject();
	/**
	 * NO_SUCH_INSTANCE (exception)
	 */
	public static final int NO_SUCH_INSTANCE   = 0x81;
	/**
	 * NO_SUCH_INSTANCE object.
	 */
	public static final SnmpDataType NO_SUCH_INSTANCE_OBJECT
		= new NoSuchInstance();
	/**
	 * END_OF_MIB_VIEW (exception)
	 */
	public static final int END_OF_MIB_VIEW    = 0x82;
	/**
	 * END_OF_MIB_VIEW object.
	 */
	public static final SnmpDataType END_OF_MIB_VIEW_OBJECT
		= new EndOfMibView();

	/**
	 * Encoding type for SEQUENCE
	 */
	public static final int SEQUENCE = 0x30;
	/**
	 * Encoding type for SEQUENCEOF
	 */
	public static final int SEQUENCEOF = 0x30;
	/**
	 * Encoding type for VARBIND
	 */
	public static final int VARBIND = 0x30;


	/**
	 * Each implementation returns its own copy. Callers rely on it to get an instance they can
	 * change, separate from shared constants.
	 */
	SnmpDataType copy();

	/**
	 * @return int type, the integer value of the Result type
	 */
	int getType();

	/**
     * Returns This method returns a String value of the built-in SnmpDataType.
     * @return String
     */
	String getTypeString();

	/**
     * Encode this Result to buffer.
     * @param buf The <code>BerEncoder</code> to which to encode this data
     * type
     * @exception SnmpEncodingException Something went wrong
     */
	int encode(BerEncoder buf) throws SnmpEncodingException;

	/**
	 * Check to see if this object is equals to another object
	 */
	boolean equals(Object object);


	/**
	 * @return the hash code of this object
     * @see #equals(java.lang.Object)
     */
	int hashCode();


    /**
     * This constant is inherited by every implementing class that does not declare its own
     * serialVersionUID. Changing it breaks deserialization of stored instances.
     */
    public static final long serialVersionUID = -68497944707546670L;
}
