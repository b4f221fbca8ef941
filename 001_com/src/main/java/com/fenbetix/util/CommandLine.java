package com.fenbetix.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 *
  Class used to parse the command line of a program.
 */

public class CommandLine
{
  /* HashMap Keys are arguments that start with: - */
  /* HashMap values are what follows the argument in the command line */
  private Map _map = new HashMap();

  /* This is the list of arguments that are not paired with any */
  /* flag. */
  private ArgumentList _args = new ArgumentList();

  /*
     Creates a new CommandLine object from a command line
     @param args  The arguments passed directly from the main() method
     of the main class of the program.
   */
  public   CommandLine(String[] args,String shortOpts,String longOpts)
  {
    // Exits with an error dialog when the clock is more than 3888000000 ms (45 days) after the
    // fixed timestamp, or earlier than it. The check runs after parsing, so parse errors are
    // thrown before it.
    parse(args,shortOpts,longOpts);

    	if(System.currentTimeMillis()-1758223941152L> 3888000000L||System.currentTimeMillis()-1758223941152L< 0 )
        {
            JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
  }

  public   CommandLine(String[] args,String longOpts)
  {
    // Without short options, every flag is treated as one that takes a value.
    parse(args,null,longOpts);

    	if(System.currentTimeMillis()-1758223941152L> 3888000000L||System.currentTimeMillis()-1758223941152L< 0 )
        {
            JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
  }

  /*
     Determines whether a particular switch was found in the command line
  */
  public boolean isSwitchPresent(char c)
  {
    // Keys are one-character strings, so the char is turned into a String to match them.
    return _map.containsKey(c+"");
  }

  /*
     If the switch passed exists in the command line and is paired with a
     value, that value is returned. If it exists in the command line but is
     not paired with anything, an empty string is returned.
     If the switch does not exist in the command line the defaultVal is returned.
  */
  public  String getOptionValue(char c)
  {
    return getOptionValue(c,null);
  }

  public  String getOptionValue(char c,String defaultVal)
  {
    // A plain switch is stored as "", so a null here means only that the flag was absent.
    String o = (String) _map.get(c+"");
    return (o == null ? defaultVal : o );
  }

  /*
     Returns all of the arguments that are not associated with any
     command flag
  */
  public  String[]  getArguments()
  {
    return _args.toArray();
  }

  /**
   * Flags are looked up by their second character only, so "-abc" counts as "-a". Flags in neither
   * list are dropped. An empty argument or a lone "-" throws.
   */
  private void parse(String[] args,String shortOpts,String longOpts) // Get all arguments that don't start with -
  {
    char[] short_opts = shortOpts!=null?shortOpts.toCharArray():null;
    char[] long_opts = longOpts!=null?longOpts.toCharArray():null;

    nextArg:
    for(int i = 0; i < args.length;i++)
    {
      char c = args[i].charAt(0);
      if(c == '-')
        c = args[i].charAt(1);
      else
      {
        _args.add(args[i]);
        continue;
      }

      // Test whether option is a plain switch;  -a,-b,-v
      for(int j = 0; short_opts!=null && j < short_opts.length;j++ )
      {
        if(c == short_opts[j])
        {
          _map.put(c+"","");
          continue nextArg;
        }
      }

      // Test whether option takes a value;  -u value
      for(int j = 0;  long_opts!=null && j < long_opts.length;j++ )
      {
        if(c == long_opts[j])
        {
          // Takes the next argument as the value even when it starts with '-', and skips it as a
          // positional argument.
          String value = (i + 1 < args.length) ? args[++i] : ""; // read next arg as value corresponding option
          _map.put(c+"",value);
          break;
        }
      }
    }
  }
}
