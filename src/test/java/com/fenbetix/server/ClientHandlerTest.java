package com.fenbetix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.app.mibbrowser.TrapContext;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class ClientHandlerTest
{
    @Test
    void importedTrapsReachTheClientMarkedNoAction() throws Exception
    {
        // The client connects before accept(), which then returns the queued connection, so no
        // extra thread is needed.
        try (ServerSocket listener = new ServerSocket(0);
             Socket client = new Socket("127.0.0.1", listener.getLocalPort());
             Socket accepted = listener.accept())
        {
            ClientHandler handler = new ClientHandler(accepted, null);
            // run() sets the connection when the client connects
            Field connection = ClientHandler.class.getDeclaredField("_client");
            connection.setAccessible(true);
            connection.set(handler, new ClientConnection(accepted));

            // handleTrap is called directly and run() is never started.
            handler.handleTrap(new TrapContext(null), 1);

            DataInputStream in = new DataInputStream(client.getInputStream());
            assertTrue(Message.checkVersion(in));
            assertEquals(1, Message.unmarshallByte(in));
            // Skips the message ID, which this test does not check.
            in.readInt();
            assertTrue(TrapUpdate.unmarshall(in).isNoAction());
        }
    }
}
