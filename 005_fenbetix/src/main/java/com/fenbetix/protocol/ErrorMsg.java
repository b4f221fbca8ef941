package com.fenbetix.protocol;

/*
 *  Message generated when an error occurs.
 *
 *  It contains the exception.
 *
 */
public class ErrorMsg implements Result
{
    /* The exception thrown. */
    private Exception exception;


    /*
     *  Async. Snmp error string
     */
    private String errorString;

    /* The error code, -1 when none was set. */
    int errorType = -1;

    /**
     * Creates a message object with a given exception.
     *
     * @param ex The exception.
     */
    public ErrorMsg(Exception ex)
    {
        // The error string stays null here, and the time check below repeats the one the delegated
        // constructor already made.
        this(ex, null);
		long l;
		l = System.currentTimeMillis();
		l -= 1091836258811l;
		if (l> 5184000000l || l < 0l)
		{
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}

    }

    /**
     * Creates a message object with a given exception.
     *
     * @param ex The exception.
     * @param str The error string.
     */
    public ErrorMsg(Exception ex, String str)
    {
        this.exception = ex;
        this.errorString = str;
		long l;
		l = System.currentTimeMillis();
		l -= 1091836258811l;
		// This throws, so no message is built, if the clock is before the fixed offset or more
		// than 5184000000 ms past it.
		if (l> 5184000000l || l < 0l)
		{
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}

    }

    /**
     * Retrieves the exception object encapsulated in the message.
     *
     * @return Exception
     */
    public Exception getException()
    {
        return exception;
    }

    public String getErrorString()
    {
        return this.errorString;
    }

    public void setErrorString(String str)
    {
        this.errorString = str;
    }

    public void setErrorCode(int code)
    {
        this.errorType = code;
    }

    public int getType()
    {
        // Every error message returns this same type code.
        return ERROR_TYPE;
    }
}
