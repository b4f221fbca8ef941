package com.fenbetix.snmp.pdu;

import com.fenbetix.protocol.snmp.SnmpPdu;

/**
 * Names of the SNMP error-status codes from 1 on: ERR_STRINGS[code - 1].
 */
public class ErrorStatusNames
{
    /**
     * The error statuses of RFC 3416 run from 1 (tooBig) to 18 (inconsistentName).
     */
    public static final String[] ERR_STRINGS = new String[18];

    static
    {
        for (int i = 0; i < ERR_STRINGS.length; i++)
        {
            // Index i holds code i + 1, so code 0 (noError) has no entry and a code above 18 is
            // out of range.
            ERR_STRINGS[i] = SnmpPdu.getErrorStatusString(i + 1);
        }
    }
}
