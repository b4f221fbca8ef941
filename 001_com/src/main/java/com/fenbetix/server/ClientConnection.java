package com.fenbetix.server;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The server's side of one connected client: messages sent here are written to that client.
 */
public class ClientConnection
{
    private final Socket _socket;
    private final DataOutputStream _out;

    public ClientConnection(Socket socket) throws IOException
    {
        _socket = socket;
        // The stream is buffered, so nothing reaches the client until send flushes it.
        _out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /**
     * Synchronized so that messages from different threads do not interleave on the stream.
     */
    public synchronized void send(Message msg) throws IOException
    {
        msg.marshall(_out);
        _out.flush();
    }

    public void close()
    {
        // The stream is closed before the socket so its buffered output is flushed first; a
        // failure in either close is ignored.
        IoUtil.safeClose(_out);
        IoUtil.safeClose(_socket);
    }
}
