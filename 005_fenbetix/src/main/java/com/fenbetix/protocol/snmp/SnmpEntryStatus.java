package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/** SNMP EntryStatus values. */
public interface SnmpEntryStatus extends Serializable {
    /** The row is available for use by the managed device. */
    public final static int VALID = 1;
    /** A management station wants to create this row. */
    public final static int CREATE_REQUEST = 2;
    /** The row is under creation by either a management station or by the managed device. */
    public final static int UNDER_CREATION = 3;
    /** The row is not available for use by the managed device (though it 
     * may exist in the MIB). This state is used to disassociate the mapping 
     * represented by this row. 
     */
    public final static int INVALID = 4;
}
