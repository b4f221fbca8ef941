package com.fenbetix.server;

/**
 * Asks the server to delete the poll job of the given name.
 */
public class DeletePollRequest extends ServerMessage
{
    public DeletePollRequest(String name)
    {
        // Type 39 carries the name as its object; ClientHandler sends no reply.
        super(39, name);
    }

    public String toString()
    {
        return "DeletePollRequest";
    }
}
