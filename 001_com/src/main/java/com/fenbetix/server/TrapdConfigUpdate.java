/*
 * Sends a TrapConfig under type code 16. marshall writes the base message and then the serialized
 * config when it is not null. The static unmarshall restores it through CONTENT_FILTER and gives
 * null on any exception.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.TrapConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrapdConfigUpdate extends Message
{
    TrapConfig _trap;

    public TrapdConfigUpdate(TrapConfig trap)
    {
        this._trap = trap;
    }

    public byte getType()
    {
        return 16 ;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);

        // A null config writes only the base part, and no object follows it.
        if (_trap != null)
        {
            ObjectOutputStream os =  new ObjectOutputStream(_out);
            os.writeObject(_trap);
            os.flush();
        }
    }

    public static TrapConfig unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            // The filter is set before readObject so a rejected class fails the read and ends in
            // null.
            return  (TrapConfig) inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }

        return null;
    }

    public String toString()
    {
        return "trapdconfig";
    }
}
