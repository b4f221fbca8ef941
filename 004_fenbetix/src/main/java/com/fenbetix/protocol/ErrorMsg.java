package com.fenbetix.protocol;

/**
 * A Msg that carries a failure to listeners; any field may be unset.
 */
public class ErrorMsg implements Msg
{
    Exception exception = null;
    String errorString = null;
    /**
     * -1 means no code was set.
     */
    int errorCode = -1;

    /**
     * timeout error code
     */
    public static final int TIMEOUT_ERROR = 1;

    /**
     * Construct an ErrorMsg object with specified exception
     *
     * @param e the specified exception
     */
    public ErrorMsg(Exception e)
    {
        this(e, null);
    }

    /**
     * Construct an ErrorMsg object with specified exception and error string
     *
     * @param e the specified exception
     * @param s The error string
     */
    public ErrorMsg(Exception e, String s)
    {
        exception = e;
        errorString = s;
    }

    /**
     * Get the exception which may be null
     *
     * @return the exception which may be null
     */
    public Exception getException()
    {
        return exception;
    }

    /**
     * get the error string
     * @return the error string, may be null
     */
    public String getErrorString()
    {
        return errorString;
    }

    /**
     * set the error string
     * @param s the error string
     */
    public void setErrorString(String s)
    {
        errorString = s;
    }

    /**
     * get error code
     *
     * @return the error code, may be -1
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Set error code
     *
     * @param code Error code
     */
    public void setErrorCode(int code) {
        errorCode = code;
    }

    /**
     * @see Msg#getType()
     */
    public int getType() {
        // A fixed type value for error messages, apart from the normal message types.
        return -99999;
    }
}
