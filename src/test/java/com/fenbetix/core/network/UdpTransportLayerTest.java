package com.fenbetix.core.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UdpTransportLayerTest
{
    @Test
    void openRecordsTheAgentAndMapsLocalhostToLoopback() throws Exception
    {
        UdpTransportLayer transport = new UdpTransportLayer();
        // UDP has no handshake, so open succeeds with no agent listening, and "localhost" is
        // stored as 127.0.0.1.
        transport.open("localhost", 16161, null, 0);
        assertTrue(transport.isConnected());
        assertEquals("127.0.0.1", transport.getHostName());
        assertEquals(16161, transport.getPort());
        transport.close();
        assertFalse(transport.isConnected());
    }
}
