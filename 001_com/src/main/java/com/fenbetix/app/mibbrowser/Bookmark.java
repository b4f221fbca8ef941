package com.fenbetix.app.mibbrowser;

/**
 * A saved OID, with the operation to run on it when isOperation is set.
 */
public class Bookmark
{
    private String _bookmarkName;
    private String _bookmarkOID;
    /**
     * Starts empty rather than null, so getOperation returns null only after setOperation is given
     * null.
     */
    private String _operation = "";
    /**
     * Defaults to false, so a new bookmark carries no operation to run.
     */
    private boolean _isOperation;

    public Bookmark()
    {
    }

    public String getBookmarkName()
    {
        return _bookmarkName;
    }

    public void setBookmarkName(String name)
    {
        _bookmarkName = name;
    }

    public String getBookmarkOID()
    {
        return _bookmarkOID;
    }

    public void setBookmarkOID(String oid)
    {
        _bookmarkOID = oid;
    }

    public String getOperation()
    {
        return _operation;
    }

    public void setOperation(String operation)
    {
        _operation = operation;
    }

    public boolean getIsOperation()
    {
        return _isOperation;
    }

    public void setIsOperation(boolean isOperation)
    {
        _isOperation = isOperation;
    }
}
