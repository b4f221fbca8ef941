package com.fenbetix.util;

/**
 * Static flags that the dialogs read as conditions.
 */
public class RuntimeFlags
{
    /**
     * Starts false and any class can change it; reads and writes are not synchronized.
     */
    public static boolean active;
}
