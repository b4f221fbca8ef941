package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Msg;

import java.io.Serializable;

/**
 * SnmpDataType is an internal interface for all SNMP data types.
 */
public interface SnmpDataType extends Serializable, Msg {
    long serialVersionUID = -68497944707546670L;

    public final static int INTEGER = 0x02; // Universal
    public final static int BITSTRING = 0x03; // Universal
    public final static int OCTETSTRING = 0x04; // Universal
    /**
     * Shares 0x04 with OCTETSTRING, so getType cannot tell BITS and OCTET STRING apart.
     */
    public final static int BITS = 0x04; // Universal
    public final static int NULL = 0x05; // Universal
    public final static int OID = 0x06; // Universal

    public final static int IPADDRESS = 0x40; // Application
    public final static int COUNTER32 = 0x41; // Application
    public final static int GAUGE32 = 0x42; // Application
    public final static int UNSIGNED32 = GAUGE32;
    public final static int TIMETICKS = 0x43; // Application
    public final static int OPAQUE = 0x44; // Application
    /**
     * 0x46 is the application tag for Counter64; 0x45 is not defined here.
     */
    public final static int COUNTER64 = 0x46; // Application

    /**
     * Not a BER tag of the protocol, so it is only meaningful inside this library.
     */
    public final static int EXPRESSION = 0xF1;

    /**
     * 0x140 does not fit in a single tag byte, so it cannot clash with any real BER tag.
     */
    public final static int PDU = 0x140;

    /**
     * Context tags 0x80 to 0x82 are the exception values that can appear in a response varbind in
     * place of a value.
     */
    public final static int NO_SUCH_OBJECT = 0x80;
    public final static SnmpDataType NO_SUCH_OBJECT_OBJECT = new NoSuchObject();
    public final static int NO_SUCH_INSTANCE = 0x81;
    public final static SnmpDataType NO_SUCH_INSTANCE_OBJECT = new NoSuchInstance();
    public final static int END_OF_MIB_VIEW = 0x82;
    public final static SnmpDataType END_OF_MIB_VIEW_OBJECT = new EndOfMibView();

    public final static int SEQUENCE = 0x30;
    /**
     * SEQUENCE, SEQUENCEOF and VARBIND share 0x30, so a type code alone cannot separate them.
     */
    public final static int SEQUENCEOF = 0x30; // The same as sequence - but different name
    public final static int VARBIND = 0x30; // The same as sequence - but different name

    /**
     * Returns SNMP object type
     */
    public int getType();

    /**
     * Returns SNMP object type as a string
     */
    public String getTypeString();

    /**
     * @return a newly created object with the same value
     */
    public SnmpDataType copy();

    int encode(PduEncoder enc) throws SnmpEncodingException;

    boolean equals(Object o);

    int hashCode();
}
