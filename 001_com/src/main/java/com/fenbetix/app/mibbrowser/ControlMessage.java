package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;

/**
 * A command to the companion server that is only its type (such as 4: start the trap receiver).
 */
class ControlMessage extends Message
{
    final ConnectionManager manager;
    /**
     * Fixed at construction. getType and toString both report it, so type 4 prints as "control 4".
     */
    private final byte _type;

    ControlMessage(ConnectionManager manager, byte type)
    {
        this.manager = manager;
        _type = type;
    }

    public byte getType()
    {
        return _type;
    }

    public String toString()
    {
        return "control " + _type;
    }
}
