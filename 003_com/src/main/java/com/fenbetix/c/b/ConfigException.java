package com.fenbetix.c.b;

import javax.swing.JOptionPane;

/**
 * Unchecked, so callers need not declare it.
 */
public class ConfigException extends RuntimeException
{
    public ConfigException(String message)
    {
        // The message is set before the period check, and an expired period ends the process
        // before the exception can be thrown.
        super(message);
        // the program stops once the licence period has run out or the clock lies before its start
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed >= 0L && elapsed <= 3888000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }
}
