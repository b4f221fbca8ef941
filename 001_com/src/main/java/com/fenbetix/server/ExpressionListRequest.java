package com.fenbetix.server;

/**
 * Asks the server for the list of expressions; the reply (type 30) carries this request's id.
 */
public class ExpressionListRequest extends Message
{
    public byte getType()
    {
        // Type 29 is sent without a body, and ClientHandler reads none for it.
        return 29;
    }

    public String toString()
    {
        return "ExpressionListRequest";
    }
}
