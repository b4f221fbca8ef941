/*
 * Interrupted I/O signal that ListenThread treats as a receive timeout before it tries again.
 */
package com.fenbetix.protocol;

import java.io.InterruptedIOException;

public class TimeoutException extends InterruptedIOException
{
    public TimeoutException(){}
    public TimeoutException(String s){
        super(s);
    }
}
