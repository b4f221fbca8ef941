/*
 * A serializable box holding a single boolean that can be read and replaced after construction.
 * Both constructors run the same evaluation-window check and throw RuntimeException when the
 * current time falls outside it.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MutableBoolean
    implements java.io.Serializable
{
    /**
     * These shared instances are created when the class is initialized, so the window check runs
     * then too. They are also mutable: setValue on either one changes it for every user.
     */
    public static final MutableBoolean TRUE = new MutableBoolean(true);
    public static final MutableBoolean FALSE = new MutableBoolean(false);
    private boolean value;

    public MutableBoolean()
    {
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if (elapsed <= 5184000000L && elapsed >= 0L)
        {
            return;
        }
        throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
    }

    /**
     * The field is assigned before the window check, but a failing check still throws, so no
     * object is returned.
     */
    public MutableBoolean(boolean value)
    {
        this.value = value;
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1091836258811L;
        if (elapsed <= 5184000000L && elapsed >= 0L)
        {
            return;
        }
        throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }
}
