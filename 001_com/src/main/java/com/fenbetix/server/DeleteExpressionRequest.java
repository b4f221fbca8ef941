package com.fenbetix.server;

/**
 * Asks the server to delete the expression of the given name.
 */
public class DeleteExpressionRequest extends ServerMessage
{
    public DeleteExpressionRequest(String name)
    {
        // Type 32 carries the name as its object; ClientHandler sends no reply.
        super(32, name);
    }

    public String toString()
    {
        return "DeleteExpressionRequest";
    }
}
