package com.fenbetix.app.mibbrowser;

/**
 * Static flag read by the browser's classes; nothing sets it.
 */
public class SecondFlag
{
    /**
     * As a static int this starts at 0 until assigned.
     */
    public static int flag;
}
