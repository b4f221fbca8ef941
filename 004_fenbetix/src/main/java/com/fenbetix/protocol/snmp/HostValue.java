/*
 * Pairs a network address with an SNMP value in a serializable holder, and renders the pair as the
 * address, a semicolon and a space, then the value.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.net.InetAddress;

public class HostValue implements Serializable {

    InetAddress address;
    SnmpDataType value;

    public HostValue(InetAddress address, SnmpDataType value) {
        this.address = address;
        this.value = value;
    }

    public InetAddress getAddress() {
        return address;
    }

    public SnmpDataType getValue() {
        return value;
    }

    public String toString() {

        return new StringBuffer().append(address).append("; ").append(value).toString();
    }
}
