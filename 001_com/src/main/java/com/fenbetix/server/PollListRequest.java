package com.fenbetix.server;

/**
 * Asks the server for the list of poll jobs; the reply (type 37) carries this request's id.
 */
public class PollListRequest extends Message
{
    public byte getType()
    {
        // Type 36 is sent without a body, and ClientHandler reads none for it.
        return 36;
    }

    public String toString()
    {
        return "PollListRequest";
    }
}
