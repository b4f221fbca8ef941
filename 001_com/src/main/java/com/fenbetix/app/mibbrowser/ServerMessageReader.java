package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;
import com.fenbetix.server.ServerListener;
import com.fenbetix.server.TrapUpdate;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Reads the messages the companion server sends and hands each one (type, id, content) to the
 * connection's listeners. A message is the header Message.marshall writes, then its content: a
 * trap for type 1, the status byte for type 4, a serialized object otherwise. When the connection
 * fails, the listeners get the exception and the thread ends.
 */
class ServerMessageReader extends Thread
{
    private final ConnectionManager _manager;
    private final DataInputStream _in;
    private final String _host;

    ServerMessageReader(ConnectionManager manager, DataInputStream in, String host)
    {
        super("Server reader " + host);
        setDaemon(true);
        _manager = manager;
        _in = in;
        _host = host;
    }

    public void run()
    {
        try {
            while (true) {
                if (!Message.checkVersion(_in))
                    throw new IOException("Unknown message version from " + _host);
                byte type = Message.unmarshallByte(_in);
                int id = _in.readInt();
                Object data;
                if (type == 1)
                    data = TrapUpdate.unmarshall(_in);
                else if (type == 4)
                    data = Byte.valueOf(_in.readByte());
                else {
                    ObjectInputStream objectIn = new ObjectInputStream(_in);
                    objectIn.setObjectInputFilter(Message.CONTENT_FILTER);
                    data = objectIn.readObject();
                }
                List listeners = listeners();
                for (int i = 0; i < listeners.size(); i++)
                    ((ServerListener) listeners.get(i)).handleMsg(type, id, data);
            }
        } catch (Exception e) {
            List listeners = listeners();
            for (int i = 0; i < listeners.size(); i++)
                ((ServerListener) listeners.get(i)).handleException(e);
        }
    }

    private List listeners()
    {
        HashSet set = ConnectionManager.getListeners(_manager);
        synchronized (_manager) {
            return new ArrayList(set);
        }
    }
}
