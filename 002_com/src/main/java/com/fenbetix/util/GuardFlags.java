package com.fenbetix.util;

/**
 * Static flags that the widgets read as conditions.
 */
public class GuardFlags
{
    /**
     * Public and mutable; it is false until some code sets it.
     */
    public static boolean state;
}
