package com.fenbetix.server;

import java.io.Closeable;

public class IoUtil
{
    /**
     * Closes the stream or socket; a null argument or a failure to close is ignored.
     */
    public static void safeClose(Closeable c)
    {
        // Lets callers pass fields that may never have been set.
        if (c == null)
            return;
        try
        {
            c.close();
        }
        catch (Exception e)
        {
        }
    }
}
