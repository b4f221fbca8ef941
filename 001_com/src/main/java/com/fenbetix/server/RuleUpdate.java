/*
 * Sends ConfigFlags rules as one message, held in a Vector rather than an ArrayList. getType turns
 * the update flag into a code when the inherited mode is 0. marshall appends the serialized Vector
 * after the base message. The static unmarshall reads the Vector back through CONTENT_FILTER and
 * returns null on any exception.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.trapaction.ConfigFlags;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

public class RuleUpdate extends Message
{
    private Vector _watchItems = new Vector();
    private boolean _isUpdate;

    public RuleUpdate(boolean isUpdate, ConfigFlags watchItem)
    {
        this._isUpdate = isUpdate;
        _watchItems.add(watchItem);
    }

    public RuleUpdate(boolean isUpdate, List watchItems)
    {
        this._isUpdate = isUpdate;
        _watchItems.addAll(watchItems);

    }

    public byte getType()
    {
        int val = _isUpdate ? 0x01: 0x00;
        if (mode == 0)
        {
            // Example: in mode 0, isUpdate true maps 1 to 19 and false maps 0 to 20; in other
            // modes 1 or 0 is sent as is.
            val =  (val == 1) ? 19 : 20;
        }


        return (byte) val;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
                    
        // The stream is opened after super.marshall so the serialized Vector follows the base
        // bytes.
        ObjectOutputStream os =  new ObjectOutputStream(_out);
        os.writeObject(_watchItems);
        os.flush();
    }

    public static Vector unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            // The cast is to Vector, so a sender that wrote another collection type produces null
            // here.
            return  (Vector) inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }
        return null;
    }

    public String toString()
    {
        return "RuleUpdate";
    }
}
