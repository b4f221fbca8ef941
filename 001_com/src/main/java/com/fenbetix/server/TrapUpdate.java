/*
 * Sends one TrapContext under type code 1. marshall writes the base message and, only when a trap
 * is set, the serialized TrapContext. The static unmarshall reads it back through CONTENT_FILTER
 * and returns null on failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.TrapContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrapUpdate extends Message
{
    TrapContext _trap;

    /**
     * Leaves _trap null, so marshall writes only the base part.
     */
    public TrapUpdate()
    {
    }

    public TrapUpdate(TrapContext trapPacket)
    {
        this._trap = trapPacket;
    }

    public byte getType()
    {
        return 1 ;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);

        // A null trap adds no object bytes, so unmarshall has no serialized object to read for
        // this message.
        if (_trap != null)
        {
            ObjectOutputStream os =  new ObjectOutputStream(_out);
            os.writeObject(_trap);
            os.flush();
        }
    }

    public static TrapContext unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            return  (TrapContext) inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }

        return null;
    }

    public String toString()
    {
        return "trap";
    }
}
