/*
 * Contract for sending the first len bytes of a buffer to a remote address and port, where sending
 * can throw IOException.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

public interface InstanceRow
{
    void send(InetAddress remoteAddr, int remotePort, byte[] buf, int len)
        throws IOException;
}
