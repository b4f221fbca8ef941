/*
 * Pairs an SNMP value with a datagram packet, both held in package-visible fields.
 */
package com.fenbetix.protocol.snmp;

import java.net.DatagramPacket;

class ValuePacket
{
    SnmpDataType value;
    DatagramPacket packet;

    public ValuePacket(SnmpDataType value, DatagramPacket packet)
    {
        this.value = value;
        this.packet = packet;
    }
}
