package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Asks the server to delete the expression of the given name.
 */
public class DeleteExpressionRequest extends Message
{
    private String _name;

    public DeleteExpressionRequest(String name)
    {
        _name = name;
    }

    public byte getType()
    {
        return 32;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
        ObjectOutputStream os = new ObjectOutputStream(_out);
        os.writeObject(_name);
        os.flush();
    }

    public static String unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            return (String) inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }
        return null;
    }

    public String toString()
    {
        return "DeleteExpressionRequest";
    }
}
