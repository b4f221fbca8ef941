package com.fenbetix.core.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class TcpTransportLayerTest
{
    @Test
    void openConnectsToTheAgentAndCloseDisconnects() throws Exception
    {
        // Port 0 lets the system pick a free port.
        try (ServerSocket agent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            // Bounds accept(), so a transport that never connects fails the test instead of
            // hanging it.
            agent.setSoTimeout(5000);
            TcpTransportLayer transport = new TcpTransportLayer();
            transport.open("127.0.0.1", agent.getLocalPort(), null, 0);
            try (Socket accepted = agent.accept())
            {
                assertTrue(transport.isConnected());
                assertEquals("127.0.0.1", transport.getHostName());
                assertEquals(agent.getLocalPort(), transport.getPort());
                transport.close();
                assertFalse(transport.isConnected());
                accepted.setSoTimeout(5000);
                // read() returning -1 shows that close() really shut the socket, not just a flag.
                assertEquals(-1, accepted.getInputStream().read());
            }
        }
    }

    @Test
    void reopeningClosesThePreviousConnection() throws Exception
    {
        // Backlog 2, because the second open connects while the first connection is still up.
        try (ServerSocket agent = new ServerSocket(0, 2, InetAddress.getLoopbackAddress()))
        {
            agent.setSoTimeout(5000);
            TcpTransportLayer transport = new TcpTransportLayer();
            transport.open("127.0.0.1", agent.getLocalPort(), null, 0);
            try (Socket first = agent.accept())
            {
                transport.open("127.0.0.1", agent.getLocalPort(), InetAddress.getLoopbackAddress(), 0);
                try (Socket second = agent.accept())
                {
                    first.setSoTimeout(5000);
                    // End of stream on the first connection shows that reopening closed it.
                    assertEquals(-1, first.getInputStream().read());
                    assertEquals(InetAddress.getLoopbackAddress(), second.getInetAddress());
                    assertTrue(transport.isConnected());
                }
            }
            transport.close();
        }
    }

    @Test
    void openFailsWhenNoAgentListens() throws Exception
    {
        int port;
        // Binding and closing a socket gives a port that is very likely free, so the connect is
        // refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = closed.getLocalPort();
        }
        TcpTransportLayer transport = new TcpTransportLayer();
        assertThrows(IOException.class, () -> transport.open("127.0.0.1", port, null, 0));
        // A failed open leaves the transport disconnected.
        assertFalse(transport.isConnected());
    }
}
