package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A message whose type is chosen by the sender, carrying one object (for example type 1 or 2 with
 * a config file's content to reload, 23 with a licence file's text, 30 or 37 with a list the
 * server sends back).
 */
public class ServerMessage extends Message
{
    private byte _type;
    private Object _content;

    public ServerMessage(int type, Object content)
    {
        _type = (byte) type;
        _content = content;
    }

    public ServerMessage(String content, byte type)
    {
        _type = type;
        _content = content;
    }

    public byte getType()
    {
        return _type;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
        ObjectOutputStream os = new ObjectOutputStream(_out);
        os.writeObject(_content);
        os.flush();
    }

    public static Object unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            return inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }
        return null;
    }

    public String toString()
    {
        return "ServerMessage " + _type;
    }
}
