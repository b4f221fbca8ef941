/*
 * Sends a WatchItemTableModel under type code 12. marshall writes the base message and then the
 * serialized model when it is not null. The static unmarshall reads the model back through
 * CONTENT_FILTER and returns null on failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.monitor.WatchItemTableModel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WatchTableModelUpdate extends Message
{
    private WatchItemTableModel _model;

    public WatchTableModelUpdate()
    {
        // The no-argument form creates an empty model, so this message still serializes an object
        // unless null is passed to the other constructor.
        _model = new WatchItemTableModel();
    }

    public WatchTableModelUpdate(WatchItemTableModel watchItem)
    {
        this._model = watchItem;
    }


    public byte getType()
    {
        return 12 ;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);

        // A null model from the second constructor writes nothing after the base part.
        if (_model != null)
        {
            ObjectOutputStream os =  new ObjectOutputStream(_out);
            os.writeObject(_model);
            os.flush();
        }
    }

    public static WatchItemTableModel unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in);
            inOut.setObjectInputFilter(CONTENT_FILTER);
            return  (WatchItemTableModel) inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }

        return null;
    }

    public String toString()
    {
        return "watchTableModel";
    }
}
