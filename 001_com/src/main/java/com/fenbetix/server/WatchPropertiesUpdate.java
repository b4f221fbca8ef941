/*
 * Wraps a Properties set of watch items as a Message. marshall writes the base Message fields and
 * then the Properties as one Java-serialized object on the same stream. The static unmarshall
 * reads only that object, so the caller must already have consumed the base fields. getType tells
 * an add from an update.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class WatchPropertiesUpdate extends Message
{
    private Properties _watchItems;
    private byte _type;
    

    /**
     * @param watchItems   -
     * @param isUpdate   - true if it is update , false if itis add.
     */
    public WatchPropertiesUpdate(Properties watchItems, boolean isUpdate)
    {
        this._watchItems = watchItems;

        // Outside mode 0 the type byte is 1 for an update and 0 for an add; in mode 0 these become
        // 14 and 13.
        int val = isUpdate ? 0x01: 0x00;
        if (mode == 0)
        {
            val =  (val == 1) ? 14 : 13;
        }

        this._type = (byte)val;
    }   

    public byte getType()
    {
        return _type;
    }

    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
            
        // A new ObjectOutputStream writes its own stream header, which the fresh ObjectInputStream
        // in unmarshall expects to read first.
        ObjectOutputStream os =  new ObjectOutputStream(_out);
        os.writeObject(_watchItems);
        os.flush();        
    }

    public static Properties unmarshall(DataInputStream in)
    {
        try
        {
            ObjectInputStream inOut = new ObjectInputStream(in)
            {
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    String name = desc.getName();
                    // Only the Properties, Hashtable and String classes are resolved. Any other
                    // class raises InvalidClassException, which the catch below turns into a null
                    // result.
                    if (!name.equals("java.util.Properties") && !name.equals("java.util.Hashtable")
                            && !name.equals("java.lang.String"))
                    {
                        throw new InvalidClassException(name, "unexpected type in watch properties");
                    }
                    return super.resolveClass(desc);
                }
            };
            return (Properties)inOut.readObject();
        }catch (Exception ex)
        {
            //ignore it
        }
        // Null is returned on any read, class or cast failure.
        return null;
    }

    public String toString()
    {
        return "WatchProperties";
    }
}
