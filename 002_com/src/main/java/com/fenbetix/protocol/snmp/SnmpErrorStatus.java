/*
 * Holds an SNMP error status and an error index. Both are set from error names through a table
 * that maps upper-cased names to numeric codes, from NOERROR as 0 to INCONSISTENTNAME as 18. set
 * and getErrorStatus take a flag that chooses which of the two fields is written or read. The
 * constructor starts both at 0 and runs the license-period check, calling System.exit outside the
 * period.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;

import java.util.HashMap;

import javax.swing.JOptionPane;

public class SnmpErrorStatus
{
    int errorStatus;
    int errorIndex;
    /**
     * Filled once in the static initializer and only read afterwards.
     */
    private static HashMap errorCodes;
    
    public SnmpErrorStatus() {
        this.errorStatus = 0;
        this.errorIndex = 0;
        
        LicenseCheck.go();
        // evaluation period: 120 days (in ms) from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        int status = Long.compare(elapsed, 10368000000L);
        if (!SnmpOID.controlFlag) {
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    /**
     * The name lookup ignores case, so 'tooBig' maps to 1. useStatus true writes errorStatus and
     * false writes errorIndex. An unknown name gives a null code, and unboxing it throws
     * NullPointerException.
     */
    public void set(final String name, final boolean useStatus) {
        final Integer code = (Integer) SnmpErrorStatus.errorCodes.get(name.toUpperCase());
        if (useStatus) {
            this.errorStatus = code;
            if (!SnmpOID.controlFlag) {
                return;
            }
        }
        this.errorIndex = code;
    }
    
    /**
     * Reads the same field that set writes for the same flag value.
     */
    public int getErrorStatus(final boolean useStatus) {
        if (useStatus) {
            return this.errorStatus;
        }
        return this.errorIndex;
    }
    
    static {
        (SnmpErrorStatus.errorCodes = new HashMap()).put("NOERROR", new Integer(0));
        // The codes follow the standard SNMP error-status numbering.
        SnmpErrorStatus.errorCodes.put("TOOBIG", new Integer(1));
        SnmpErrorStatus.errorCodes.put("NOSUCHNAME", new Integer(2));
        SnmpErrorStatus.errorCodes.put("BADVALUE", new Integer(3));
        SnmpErrorStatus.errorCodes.put("READONLY", new Integer(4));
        SnmpErrorStatus.errorCodes.put("GENERR", new Integer(5));
        SnmpErrorStatus.errorCodes.put("NOACCESS", new Integer(6));
        SnmpErrorStatus.errorCodes.put("WRONGTYPE", new Integer(7));
        SnmpErrorStatus.errorCodes.put("WRONGLENGTH", new Integer(8));
        SnmpErrorStatus.errorCodes.put("WRONGENCODING", new Integer(9));
        SnmpErrorStatus.errorCodes.put("WRONGVALUE", new Integer(10));
        SnmpErrorStatus.errorCodes.put("NOCREATION", new Integer(11));
        SnmpErrorStatus.errorCodes.put("INCONSISTENTVALUE", new Integer(12));
        SnmpErrorStatus.errorCodes.put("RESOURCEUNAVAILABLE", new Integer(13));
        SnmpErrorStatus.errorCodes.put("COMMITFAILED", new Integer(14));
        SnmpErrorStatus.errorCodes.put("UNDOFAILED", new Integer(15));
        SnmpErrorStatus.errorCodes.put("AUTHORIZATIONERROR", new Integer(16));
        SnmpErrorStatus.errorCodes.put("NOTWRITABLE", new Integer(17));
        SnmpErrorStatus.errorCodes.put("INCONSISTENTNAME", new Integer(18));
    }
}
