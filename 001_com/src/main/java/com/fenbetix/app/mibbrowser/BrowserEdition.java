package com.fenbetix.app.mibbrowser;

/**
 * The edition the browser runs as, read by the trap table and the message waiter; nothing sets it.
 */
public class BrowserEdition
{
    /**
     * An unassigned static int, so it holds 0 for every reader.
     */
    public static int CUR_EDITION;
}
