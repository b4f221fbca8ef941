/*
 * Returns the type name of an SNMP value from its getTypeString, or "OctetString" when the value
 * is null.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.protocol.snmp.SnmpDataType;

import java.io.Serializable;

public class SnmpTypeHelper implements Serializable {
    public static String getSnmpType(SnmpDataType variable) {
        String type = "OctetString";
        if (variable == null) {
            return type;
        }
        type = variable.getTypeString();
        return type;
    }
}
