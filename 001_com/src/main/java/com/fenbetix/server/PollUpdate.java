/*
 * Sends a list of PollJob items under the fixed type code 38. marshall writes the base message and
 * then the list as one serialized object. The static unmarshall rebuilds the list through
 * CONTENT_FILTER and returns null if reading, filtering or the cast fails.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.PollJob;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PollUpdate extends Message
{
    private ArrayList _expressions = new ArrayList();


    public PollUpdate(PollJob watchitem)
    {
        _expressions.add(watchitem);
    }

    public PollUpdate(List watchItems)
    {
        // addAll throws NullPointerException for a null list, so callers must pass one.
        _expressions.addAll(watchItems);
    }

    public byte getType()
    {
        return 38;        
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
                    
        ObjectOutputStream os =  new ObjectOutputStream(_out);
        os.writeObject(_expressions);
        // Flushing pushes the buffered serialized bytes into _out before marshall returns.
        os.flush();
    }

    public static ArrayList unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            return (ArrayList)inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }
        return null;
    }

    public String toString()
    {
        return "PollUpdate";
    }
}
