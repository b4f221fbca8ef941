package com.fenbetix.server;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Trap database command for the trap daemon: type 6 imports the traps received between the two
 * times, type 7 deletes the traps received before the first time.
 */
public class TrapDatabaseRequest extends Message
{
    private long _first;
    private long _second;
    private byte _type;

    public TrapDatabaseRequest(long first, long second, byte type)
    {
        _first = first;
        _second = second;
        _type = type;
    }

    public byte getType()
    {
        return _type;
    }

    /**
     * Writes the base message fields first, then the two times as 8-byte big-endian longs; this
     * method does not write the type.
     */
    public void marshall(DataOutputStream _out) throws IOException
    {
        super.marshall(_out);
        _out.writeLong(_first);
        _out.writeLong(_second);
        // Flushed so the request leaves the stream at once rather than waiting in a buffer.
        _out.flush();
    }

    public String toString()
    {
        return "trapdb " + _type;
    }
}
