/*
 * Splits command-line arguments into one-letter switches, one-letter options that take the next
 * argument as their value, and plain positional arguments, then runs a license check that can end
 * the process. Callers pass the accepted switch letters and option letters as strings; the parsed
 * results are then read through the options map, keyed by the one-letter string, and the argument
 * list.
 */
package com.fenbetix.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class CommandLine
{
	private Map options;
	private ArgumentList arguments;
	
	public CommandLine( String[] args, String swtiches, String optionsOnly )
	{
		options = new HashMap();
		arguments = new ArgumentList();
		parse( args, swtiches, optionsOnly );

        // After parsing, the process shows an error dialog and exits with status 1 if the current
        // time is before the fixed reference instant or more than the window after it.
        LicenseCheck.go();
        long diff = System.currentTimeMillis() - 1751597105580l;
        if ((diff > 10368000000l) || (diff < 0))    // 120 days
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
            "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

	}
	
	public CommandLine( String[] args, String optionsOnly )
	{
		options = new HashMap();
		arguments = new ArgumentList();
		parse( args, null, optionsOnly );

        LicenseCheck.go();
        long diff = System.currentTimeMillis() - 1751597105580l;
        if ((diff > 10368000000l) || (diff < 0))    // 120 days
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
            "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

	}
	
	/**
	 * Switches and options share one map, so this is also true for an option letter that was
	 * given.
	 */
	public boolean isSwitchPresent( char switchLetter )
	{
		return options.containsKey( "" + switchLetter );
	}
	
	public String getOptionValue( char optionLetter )
	{
		return getOptionValue( optionLetter, null );
	}	
	
	/**
	 * A switch that is present gives "", not the default, because switches are stored with an
	 * empty value.
	 */
	public String getOptionValue( char optionLetter, String defaultValue )
	{
		String value = (String) options.get( "" + optionLetter );
		
		return value == null ? defaultValue : value;
	}	
	
	public String[] getArguments()
	{
		return arguments.toArray();
	}
	
	/**
	 * With switches "v" and options "f", the arguments {"-v", "-f", "x.txt", "in"} give v = "", f
	 * = "x.txt" and the positional list ["in"].
	 */
	private void parse( String[] args, String swtiches, String optionsOnly )
	{
		char[] switchCharArray = null, optionCharArray = null;
		
		if ( swtiches != null )
		{
			switchCharArray = swtiches.toCharArray();
		}
		if ( optionsOnly != null )
		{
			optionCharArray = optionsOnly.toCharArray();
		}		
		
		for ( int argItemIndex = 0; argItemIndex < args.length; argItemIndex++ )
		{
			char argItem = args[argItemIndex].charAt(0);
			
			if ( argItem == '-' )
			{				
				// Only the second character counts, so "-verbose" is read as the letter 'v'.
				argItem = args[argItemIndex].charAt(1);
				
				boolean parsed = false;
				
				// Switches are checked before options, so a letter listed in both is treated as a
				// switch and takes no value.
				if ( switchCharArray != null )
				{
					for ( int i = 0; i < switchCharArray.length; i++ )
					{
						if ( argItem == switchCharArray[i] )
						{
							// A letter given twice keeps only its last entry, since put replaces
							// the earlier value.
							options.put( "" + argItem, "" );							
							parsed = true;
							break;
						}
					}
				}

				// unknown dash arguments are dropped
				if ( !parsed && optionCharArray != null )
				{
					for ( int i = 0; i < optionCharArray.length; i++ )
					{
						if ( argItem == optionCharArray[i] )
						{
							// An option consumes the next argument as its value. A trailing option
							// with no value gets an empty value.
							argItemIndex++;
							options.put( "" + argItem, argItemIndex < args.length ? args[argItemIndex] : "" );
							break;
						}
					}
				}
			}
			else
			{
				arguments.add( args[argItemIndex] );
			}
		}
	}
	
}
