package com.fenbetix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ServerMessageTest
{
    @Test
    void replyReachesTheClientWithTheRequestIdAndTheList() throws Exception
    {
        try (ServerSocket listener = new ServerSocket(0);
             Socket client = new Socket("127.0.0.1", listener.getLocalPort());
             Socket accepted = listener.accept())
        {
            ExpressionListRequest request = new ExpressionListRequest();
            // The first argument is the type byte that the header carries.
            ServerMessage reply = new ServerMessage(30, new ArrayList(Arrays.asList("a", "b")));
            // The reply takes the request's ID, so the client can match it to the request it sent.
            reply.setMsgID(request.getMsgID());
            new ClientConnection(accepted).send(reply);

            // read as the browser's reader does: header, then one serialized object
            DataInputStream in = new DataInputStream(client.getInputStream());
            assertTrue(Message.checkVersion(in));
            assertEquals(30, Message.unmarshallByte(in));
            assertEquals(request.getMsgID(), in.readInt());
            assertEquals(Arrays.asList("a", "b"), new ObjectInputStream(in).readObject());
        }
    }
}
