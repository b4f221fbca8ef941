/*
 * Sends a batch of Expression items as one message. The constructors fill a list, and getType
 * picks the wire code from the update flag and the inherited mode. marshall writes the base
 * message and then the whole list as one serialized object. The static unmarshall reads that list
 * back through CONTENT_FILTER and returns null on any failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.Expression;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExpressionUpdate extends Message
{
    private ArrayList _expressions = new ArrayList();
    private boolean _isUpdate;

    public ExpressionUpdate(boolean isUpdate, Expression watchitem)
    {
        _isUpdate = isUpdate;
        _expressions.add(watchitem);
    }

    public ExpressionUpdate(boolean isUpdate, List watchItems)
    {
        _isUpdate = isUpdate;
        _expressions.addAll(watchItems);

    }

    public byte getType()
    {
        // Example: in mode 0 an update gives 1 then 28, and a non-update gives 0 then 31; any
        // other mode returns the raw 1 or 0.
        int val = _isUpdate ? 0x01: 0x00;
        if (mode == 0)
        {
            val =  (val == 1) ? 28 : 31;
        }


        return (byte) val;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
                    
        // A fresh ObjectOutputStream writes its own stream header here, which the new
        // ObjectInputStream in unmarshall reads first.
        ObjectOutputStream os =  new ObjectOutputStream(_out);
        os.writeObject(_expressions);
        os.flush();
    }

    public static ArrayList unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            // A class the filter rejects, a failed cast or an I/O error all end in the catch, so
            // callers must handle null.
            return (ArrayList)inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }
        return null;
    }

    public String toString()
    {
        return "ExpressionUpdate";
    }
}
