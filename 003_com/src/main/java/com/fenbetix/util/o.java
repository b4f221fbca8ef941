package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * A mutable boolean holder; TRUE and FALSE are shared instances, so calling setValue on them
 * changes them for every user.
 */
public class o implements Serializable
{
    public final static o TRUE = new o(true);
    public final static o FALSE = new o(false);

    private boolean _value;

    /**
     * The value starts false.
     */
    public o()
    {
        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public o(boolean aValue)
    {
        _value = aValue;

        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * @param aValue the value to set
     */
    public void setValue(boolean aValue)
    {
        _value = aValue;
    }

    /**
     * @return the value
     */
    public boolean getValue()
    {
        return _value;
    }

}
