/*
 * Parses command-line arguments into single-letter switches, single-letter options that take a
 * value, and plain arguments, and answers lookups keyed by the option letter as a one-character
 * string. Both constructors parse first and then run the time-window check, which shows an error
 * dialog and exits the JVM when the current time is before the reference instant or too far past
 * it.
 */
package com.fenbetix.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class CommandLine
{

    /**
     * s lists switch letters and s1 lists value-option letters; either may be null.
     */
    public CommandLine(String args[], String s, String s1)
    {
        _map = new HashMap();
        _args = new be();
        parse(args, s, s1);
        // trial period: usable for 45 days after the reference time
        long l = System.currentTimeMillis() - 1764723043640L;
        // A negative difference, meaning the clock is before the reference instant, also fails the
        // check.
        if(l >= 0L && l <= 3888000000L)
            return;
        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    /**
     * Takes only value-option letters, so no argument is recognised as a switch.
     */
    public CommandLine(String args[], String s)
    {
        _map = new HashMap();
        _args = new be();
        parse(args, null, s);
        // trial period: usable for 45 days after the reference time
        long l = System.currentTimeMillis() - 1764723043640L;
        if(l >= 0L && l <= 3888000000L)
            return;
        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    public boolean isSwitchPresent(char c)
    {
        // Switches are stored with an empty-string value, so presence is tested by key and not by
        // value.
        return _map.containsKey((new StringBuilder()).append("").append(c).toString());
    }

    public String getOptionValue(char c)
    {
        return getOptionValue(c, null);
    }

    public String getOptionValue(char c, String s)
    {
        String s1 = (String)_map.get((new StringBuilder()).append("").append(c).toString());
        if(MibBrowserUtil.z == 0)
        {
            // The default is returned only when the letter was not parsed; when MibBrowserUtil.z
            // is nonzero the default is ignored.
            if(s1 == null)
                s1 = s;
            return s1;
        } else
        {
            return s1;
        }
    }

    public String[] getArguments()
    {
        return _args.toArray();
    }

    // s lists switch letters, s1 lists letters of options taking the next argument as value;
    // arguments not starting with '-' are collected, unknown options are ignored
    private void parse(String args[], String s, String s1)
    {
        char switches[] = null;
        if(s != null)
            switches = s.toCharArray();
        char valueOptions[] = null;
        if(s1 != null)
            valueOptions = s1.toCharArray();
        for(int i = 0; i < args.length; i++)
        {
            if(args[i].charAt(0) != '-')
            {
                _args.add(args[i]);
                continue;
            }
            // Only the second character is used, so "-vx" is treated as option 'v'.
            char c = args[i].charAt(1);
            boolean found = false;
            if(switches != null)
            {
                for(int j = 0; j < switches.length; j++)
                {
                    if(c == switches[j])
                    {
                        _map.put((new StringBuilder()).append("").append(c).toString(), "");
                        found = true;
                        break;
                    }
                }
            }
            // A letter listed both as a switch and as a value option is treated as a switch.
            if(found)
                continue;
            if(valueOptions != null)
            {
                for(int j = 0; j < valueOptions.length; j++)
                {
                    if(c == valueOptions[j])
                    {
                        // The following argument becomes the value and is skipped by the outer
                        // loop; an option given twice keeps the later value.
                        i++;
                        _map.put((new StringBuilder()).append("").append(c).toString(), args[i]);
                        break;
                    }
                }
            }
        }
    }

    private Map _map;
    private be _args;
}
