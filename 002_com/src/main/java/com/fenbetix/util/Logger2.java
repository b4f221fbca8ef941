package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 A class that logs messages at the levels DEBUG, INFO, WARN, ERROR and FATAL.
 <p> 
 NOTE: 
 <ul>
	<li>By default FATAL and ERROR messages are written to stderr, DEBUG, INFO and WARN messages to stdout.
	<li>The output stream of each level can be set to stdout, stderr or a file, either by the logger configuration file or at run time.
	<li>Messages below the current logging level are not logged.
 </ul>
 */
public final class Logger2
{
	static public boolean IS_EVAL=false;
	static public int checkMode;
	
	/**
	 * This block runs before the levels and streams are set up, so IS_EVAL is already true when
	 * the later static block picks which startup notice to log.
	 */
	static 
	{
	 IS_EVAL=true;
	}
	
    private static String configDir = null;
    /**
     * The property value is normalised to forward slashes with a trailing slash, so "C:\cfg"
     * becomes "C:/cfg/" and file names can be appended directly.
     */
    static
    {
    	// Reading a system property can throw, for example under a security manager. Any failure
    	// leaves configDir null, which selects the default "./config/".
    	try { configDir = System.getProperty("com.fenbetix.configDir"); } catch (Exception ex) {}
    	if (configDir != null)
    	{
    		configDir = configDir.replace('\\', '/');
    		if (!configDir.endsWith("/"))
    			configDir += "/";
    	}	
    }
    
    /**
     * This must be declared after the static block above, because static initialisers run in text
     * order and this line reads configDir.
     */
    public static final String CONFIG_DIR = (configDir == null? "./config/" : configDir);
    
    public static final String LOGGER_CONFIG_FILE = Logger2.CONFIG_DIR + "Logger.prop";

	private static PrintStream fatalStream;

	private static PrintStream errorStream;

	private static PrintStream warnStream;

	private static PrintStream debugStream;

	private static PrintStream infoStream;

	private static boolean useExternalLogger = false;

	/** Debug logging level */
	public static final int DEBUG = 0;

	/** Information logging level */
	public static final int INFO = 1;

	/** Warning logging level */
	public static final int WARN = 2;

	/** Error logging level */
	public static final int ERROR = 3;

	/** Fatal logging level */
	public static final int FATAL = 4;

	/** No logging */
	public static final int NONE = 5;

	/**Current logging level, the default is ERROR*/
	private static int level = ERROR;

	/**
	 * The index is the level value, so levelNames[ERROR] is "ERROR". Names are padded to five
	 * characters so prefixes line up in the output.
	 */
	private static final String[] levelNames = {
		"DEBUG", "INFO ", "WARN ", "ERROR", "FATAL", "NONE ",  
	};

	/**
	 * This array is filled once, from the streams as they are when the class loads. Later calls to
	 * setOutputStream or updateLoggerConfig do not change its entries.
	 */
	private static final PrintStream[] streams;

	/**
	 * This maps an upper-case level name to its value, stored as a string. parseLevel depends on
	 * this map.
	 */
	private static final HashMap levelValues;

	static
	{
		fatalStream = System.err;
		errorStream = System.err;

		warnStream = System.out;
		debugStream = System.out;
		infoStream = System.out;

		streams = new PrintStream[]{debugStream, infoStream, warnStream, errorStream, fatalStream};
	}



	/**
	 * This block runs after the default streams are assigned, so updateLoggerConfig can close or
	 * replace them.
	 */
	static
	{


        levelValues = new HashMap();
        levelValues.put("DEBUG", "0");
        levelValues.put("INFO", "1");
        levelValues.put("WARN", "2");
        levelValues.put("ERROR", "3");
        levelValues.put("FATAL", "4");
        levelValues.put("NONE", "5");
        
        // If the configuration file is missing or unreadable, the ERROR level and the default
        // streams stay in place.
        updateLoggerConfig();

        if (Logger2.IS_EVAL)
        {
        	// INFO is switched on just long enough to emit the evaluation notice, then the
        	// configured level is restored. With the default ERROR level the notice would
        	// otherwise be dropped.
        	int currLevel = getLevelInt();
        	setLevel(INFO);
			Logger2.info("You are using an Evaluation version of Example Product");
			Logger2.setLevel(currLevel);        	        	
        }
        else
        {
			Logger2.info("You are using a Licensed version");
        }        
			
		Package p = Logger2.class.getPackage();
		if (p != null)
		{
			String implVersion = p.getImplementationVersion();
			if (implVersion != null)
			{
				Logger2.info("Version:" + implVersion);
			}		
		}    

	}
	/**
	 * No instances are meant to be created, since every member is static. The constructor still
	 * runs the license and evaluation-period checks.
	 */
	private Logger2()
	{
		LicenseCheck.go();

		// the evaluation period is 120 days, counted from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// 10368000000 ms is 120 days (120 * 86400000). A clock set before the start time also
		// counts as expired.
		if (elapsed > 10368000000L || elapsed < 0)
		{
            JOptionPane.showMessageDialog(null, 
                           "License expired, please contact sales@vendor.example for more information.", 
			   "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
		}
	}


	/**
	Use Log4j logging library.
	@param val <code>true</code> to use Log4j logging library.
	<code>false</code> not to use Log4j logging library.
	*/
	public static void setUseLog4j(boolean val)
	{
		useExternalLogger = val;
		
		if (useExternalLogger)
		{
			try
			{
				// The adapter is loaded reflectively, so the Log4j classes are only needed when
				// this is enabled. If loading fails, the exception is printed and externalLogger
				// keeps its previous value; useExternalLogger stays true only if that value is set.
				externalLogger = (AppLogger)Class.forName("com.fenbetix.util.LoggerAdapter").getMethod("getLogger").invoke(null);
			}
			catch (Exception ex)
			{
				useExternalLogger = externalLogger != null;
				System.out.println(ex);
			}			
		}
		else
		{
			externalLogger = null;
		}
	}

	/**
	Use SLF4J logging library.
	@param val <code>true</code> to use SLF4J logging library.
	<code>false</code> not to use SLF4J logging library.
	*/
	public static void setUseSlf4j(boolean val)
	{
		useExternalLogger = val;
		if (useExternalLogger)
		{
			try
			{
				// The SLF4J adapter is loaded the same way, so SLF4J is needed on the classpath
				// only when this is enabled.
				externalLogger = (AppLogger)Class.forName("com.fenbetix.util.Slf4jLogger").getMethod("getLogger").invoke(null);
			}
			catch (Exception ex)
			{
				useExternalLogger = externalLogger != null;
				System.out.println(ex);
			}			
		}
		else
		{
			externalLogger = null;
		}
	}

	/**
	Test if it is using an external logging library (Log4j or SLF4J) now.
	@return <code>true</code> if it is using an external logging library.
	*/
	public static boolean getUseLog4j()
	{
		return useExternalLogger;
	}

	/**
	Set the current used logging level, the logging levels are:<br>
	<ul>
	<li>Logger2.DEBUG<br>
	<li>Logger2.INFO<br>
	<li>Logger2.WARN<br>
	<li>Logger2.ERROR
	<li>Logger2.FATAL<br>
	<li>Logger2.NONE
	</ul>
	@param newLevel New logging level.
	*/
	public static synchronized void setLevel(int newLevel)
	{
		// The local level is always updated, even when an external logger is in use. The per-level
		// filters in the logging methods read this field, not the external logger's level.
		level = newLevel;

		if (useExternalLogger)
		{
			externalLogger.setLevel(newLevel);
		}
	}

	/**
	Set the logging level to be used, logging level names are:<br>
	<ul>
	<li>"DEBUG"<br>
	<li>"INFO"<br>
	<li>"WARN"<br>
	<li>"FATAL"<br>
	<li>"ERROR"<br>
	<li>"NONE"
	</ul>
	An unknown name selects INFO.
	@param name The log level being used now.
	*/
	public static synchronized void setLevel(String name)
	{
		// An unknown or misspelled name selects INFO (1) instead of failing. A null name throws
		// NullPointerException from toUpperCase.
		int levelInt = parseLevel(name);
		setLevel(levelInt);
	}

	/**
	Return current used logging level.
	@return Current used logging level.
	*/
	public static synchronized String getLevel()
	{
		// Only values 0 to 5 have a name here. Any other int passed to setLevel(int) makes this
		// throw ArrayIndexOutOfBoundsException.
		return levelNames[getLevelInt()];
	}

	/**
	Return logging level.
	@return Current used logging level.
	*/
	public static synchronized int getLevelInt()
	{
		// When an external logger is active, the level reported is the external logger's, which
		// can differ from the local field.
		if (useExternalLogger)
		{
			return externalLogger.getLevel();
		}

		return level;
	}

	/**
     * Write a FATAL message to the fatal stream.
     * @param message Message that should be written.
     */
    public static synchronized void fatal(Object message)
    {
		// Each method filters on the local level before delegating, so the external logger never
		// sees messages below that level.
		if (level > Logger2.FATAL)
		{
			return;
		}

		if (useExternalLogger)
		{
			externalLogger.fatal(message);
			return;
		}

		writeLine(fatalStream, levelPrefix(Logger2.FATAL) + message);
    }

	/**
     * Write a FATAL message and the exception stack trace to the fatal stream.
     * @param message Message that should be written.
     * @param t Error that causes the fatal error
     */
    public static synchronized void fatal(Object message, Throwable t)
    {
		if (level > Logger2.FATAL)
		{
			return;
		}

		if (useExternalLogger)
		{
			externalLogger.fatal(message, t);
			return;
		}

		if (message != null)
		{
			writeLine(fatalStream, levelPrefix(Logger2.FATAL) + message);
		}

		if (t != null)
		{
			writeLine(fatalStream, levelPrefix(Logger2.FATAL) + t);
			t.printStackTrace(fatalStream);
		}
	}

    /**
     * Write an error message.
     * @param message Message that should be written.
     */
    public static synchronized void error(Object message)
    {
		if (level > Logger2.ERROR)
		{
			return;
		}

		if (useExternalLogger)
		{
			externalLogger.error(message);
			return;
		}

		if (message != null)
		{
			writeLine(errorStream, levelPrefix(Logger2.ERROR) + message);
		}
    }

	/**
     * Write the stack trace of this error to stream.
     * @param t Error whose stack trace should be written.
     */
    public static synchronized void error(Throwable t)
    {
    	// This passes a null message, so only the throwable and its stack trace are written.
    	error(t, null);
	}

	/**
     * Write a message and stack trace of this error to stream.
     * @param message Error message
     * @param t Error whose stack trace should be written.
     */
    public static synchronized void error(String message, Throwable t)
    {
    	error(t, message);
	}

	/**
     * Write a message and stack trace of this error to stream.
     * @param t Error whose stack trace should be written.
     * @param message Error message
     */
    public static synchronized void error(Throwable t, String message)
    {
		if (level > Logger2.ERROR)
		{
			return;
		}

		if (useExternalLogger)
		{
			externalLogger.error(message, t);
			return;
		}

		if (message != null)
		{
			writeLine(errorStream, levelPrefix(Logger2.ERROR) + message);
		}

		if (t != null)
		{
			writeLine(errorStream, levelPrefix(Logger2.ERROR) + t);
			t.printStackTrace(errorStream);
		}
	}

	/**
	Write formatted hex dump of bytes to stream.
	@param beDumped Byte array that should be written.
	*/
    public static synchronized void hexDump(byte[] beDumped)
    {
    	// Hex dumps are written only at DEBUG, and a null array is ignored.
    	if (level > Logger2.DEBUG || beDumped == null)
		{
			return;
		}

        if ( useExternalLogger )
		{
			HexDumper.hexDump(beDumped, debugStream, externalLogger);
			return;
		}

		HexDumper.hexDump(beDumped, debugStream);
    }

	/**
	Write formatted hex dump of bytes to stream.
	@param toBeDumped Byte array that should be written.
	@param start Start offset to be dumped.
	@param len Length to be written to stream.
	*/
    public static synchronized void hexDump(byte[] toBeDumped, int start, int len)
    {
		if (level > Logger2.DEBUG || toBeDumped == null)
		{
			return;
		}

        if ( useExternalLogger )
		{
			HexDumper.hexDump(toBeDumped, start, len, debugStream, externalLogger);
			return;
		}

		HexDumper.hexDump(toBeDumped, start, len, debugStream);
    }

	/**
	 Write DEBUG message msg to stream.
	 @param msg message that to be write to file.
	 */
	public static synchronized void debug(Object msg)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
	}

    /**
	 Write DEBUG message msg to stream.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(String name, String value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		// A null name or value is shown as "null", for example "<port> = <null>". The result is
		// never null, so the check below always passes.
		String msg = "<" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(String name, int value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "<" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(String name, boolean value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "<" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(String name, double value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "<" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param caller who called this method.
	 @param name name of message
	 */
	public static synchronized void debug(Object caller, String name)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		// A null caller throws NullPointerException here, and only when DEBUG is enabled.
		String msg = "(" + caller.getClass().getName() + ") " + name;

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param caller who called this method.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(Object caller, String name, Object value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "(" + caller.getClass().getName() + ") <" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param caller who called this method.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(Object caller, String name, int value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "(" + caller.getClass().getName() + ") <" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param caller who called this method.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(Object caller, String name, boolean value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "(" + caller.getClass().getName() + ") <" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

    /**
	 Write DEBUG message msg to stream.
	 @param caller who called this method.
	 @param name name of message
	 @param value value of the (name,value) pair
	 */
	public static synchronized void debug(Object caller, String name, double value)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

		String msg = "(" + caller.getClass().getName() + ") <" + name + "> = <" + value + ">";

		if (useExternalLogger)
		{
			externalLogger.debug(msg);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}
    }

	/**
	 Write the stack trace of this throwable to stream.
	 @param t Exception whose stack trace to be written.
	 */
	public static synchronized void debug(Throwable t)
	{
		if (level > Logger2.DEBUG)
		{
			return;
		}

        if ( useExternalLogger )
		{
			// The external logger receives a null message alongside the throwable.
			externalLogger.debug(null, t);
			return;
		}

		if (t != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + t);
			t.printStackTrace(debugStream);
		}
	}	
	
    /**
	 Write DEBUG message msg and the stack trace of this throwable to stream.
	 @param msg message that to be write to stream.
	 @param t Exception whose stack trace to be written.
	 */
	public static synchronized void debug(Object msg, Throwable t)
	{
		if (level > DEBUG)
		{
			return;
		}

        if ( useExternalLogger )
		{
			externalLogger.debug(msg, t);
			return;
		}

		if (msg != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + msg);
		}

		if (t != null)
		{
			writeLine(debugStream, levelPrefix(Logger2.DEBUG) + t);
			t.printStackTrace(debugStream);
		}
	}

	/**
	 Write warning message msg and the stack trace of this throwable to warn stream.
	 @param msg message that to be write to file.
	 @param t Exception whose stack trace to be written.
	 */
	public static synchronized void warn(String msg, Throwable t)
	{
		if (level > Logger2.WARN)
		{
			return;
		}

        if ( useExternalLogger )
		{
			externalLogger.warn(msg, t);
			return;
		}

		if (msg != null)
		{
			writeLine(warnStream, levelPrefix(Logger2.WARN) + msg);
		}

		if (t != null)
		{
			writeLine(warnStream, levelPrefix(Logger2.WARN) + t);
			t.printStackTrace(warnStream);
		}
	}

	/**
	 Write the stack trace of this throwable to warn stream.
	 @param t Exception whose stack trace to be written.
	 */
	public static synchronized void warn(Throwable t)
	{
		if (level > Logger2.WARN)
		{
			return;
		}

        if ( useExternalLogger )
		{
			externalLogger.warn(null, t);
			return;
		}

		if (t != null)
		{
			warnStream.print(levelPrefix(Logger2.WARN) + t);
			t.printStackTrace(warnStream);
		}
	}

    /**
     * Write a warning message.
     * @param message Message that should be written.
     */
    public static synchronized void warn(Object message)
    {
		if (level > Logger2.WARN)
		{
			return;
        }

        if ( useExternalLogger )
		{
			externalLogger.warn(message);
			return;
		}

		if (message != null)
		{
			writeLine(warnStream, levelPrefix(Logger2.WARN) + message);
		}
    }

    /**
     * Write a message.
     * @param message Message that should be written.
     */
    public static synchronized void info(Object message)
    {
		if (level > Logger2.INFO)
		{
			return;
        }

        if ( useExternalLogger )
		{
			externalLogger.info(message);
			return;
		}

		if (message != null)
		{
			writeLine(infoStream, levelPrefix(Logger2.INFO) + message);
		}
    }

	/**
	 Write message msg and the stack trace of this throwable to info stream.
	 @param msg message that to be write to stream.
	 @param t Exception whose stack trace to be written.
	 */
	public static synchronized void info(Object msg, Throwable t)
	{
		if (level > Logger2.INFO)
		{
			return;
        }

        if ( useExternalLogger )
		{
			externalLogger.info(msg, t);
			return;
		}

		if (msg != null)
		{
			writeLine(infoStream, levelPrefix(Logger2.INFO) + msg);
		}

		if (t != null)
		{
			writeLine(infoStream, levelPrefix(Logger2.INFO) + t);
			t.printStackTrace(infoStream);
		}
	}

	/**
	Set logging level output stream.
	@param levelName Level name to be given
	@param streamName Output stream name:
	<ul>
	<li>"stdout"
	<li>"stderr"
	<li>or a file name.
	</ul>
	*/
    public static synchronized void setOutputStream(String levelName, String streamName)
    {
    	// Level names are matched without regard to case. Replacing a stream through openStream
    	// closes the previous one unless it is stdout or stderr.
    	if (levelName.equalsIgnoreCase("INFO"))
    	{
    		infoStream = openStream(infoStream, streamName);
    	}
    	else if (levelName.equalsIgnoreCase("DEBUG"))
    	{
    		debugStream = openStream(debugStream, streamName);
    	}
    	else if (levelName.equalsIgnoreCase("WARN"))
    	{
    		warnStream = openStream(warnStream, streamName);
    	}
    	else if (levelName.equalsIgnoreCase("ERROR"))
    	{
    		errorStream = openStream(errorStream, streamName);
    	}
    	else if (levelName.equalsIgnoreCase("FATAL"))
    	{
    		fatalStream = openStream(fatalStream, streamName);
    	}
    	else if (levelName.equalsIgnoreCase("NONE"))
    	{
    	}
    	else
    	{
    		Logger2.warn("Unknown logging level.");
    		throw new IllegalArgumentException("Unknown logging level.");
    	}
    }

	/**
	Set all output stream which logging level output stream to a new prinstream.
	@param newStream new output stream.
	*/
    public static synchronized void setAllOutputStreams(PrintStream newStream)
    {
    	// The previous streams are not closed here, unlike setOutputStream(String, String).
    	infoStream = newStream;
    	debugStream = newStream;
    	warnStream = newStream;
    	errorStream = newStream;
    	fatalStream = newStream;
    }

	/**
	Return log level output stream.
	@param levelName Level name to be checked.
	@return Print stream of the level name to be checked, <code>null</code> for "NONE".
	*/
    public static synchronized PrintStream getOutputStream(String levelName)
    {
    	if (levelName.equalsIgnoreCase("INFO"))
    	{
    		return infoStream;
    	}
    	else if (levelName.equalsIgnoreCase("DEBUG"))
    	{
    		return debugStream;
    	}
    	else if (levelName.equalsIgnoreCase("WARN"))
    	{
    		return warnStream;
    	}
    	else if (levelName.equalsIgnoreCase("ERROR"))
    	{
    		return errorStream;
    	}
    	else if (levelName.equalsIgnoreCase("FATAL"))
    	{
        	return fatalStream;
    	}
        else if (levelName.equalsIgnoreCase("NONE"))
    	{
            return null;
    	}
    	else
    	{
    		Logger2.warn("Unknown logging level.");
    		throw new IllegalArgumentException("Unknown logging level.");
    	}
    }

	/**
	Set logging level output stream to a new output stream.
	@param levelName Logging level name.
	@param newStream output stream the logging level output stream will be set to.
	*/
    public static synchronized void setOutputStream(String levelName, PrintStream newStream)
    {
    	// The stream is assigned as given, and the previous one is left open.
    	if (levelName.equalsIgnoreCase("INFO"))
    	{
    		infoStream = newStream;
    	}
    	else if (levelName.equalsIgnoreCase("DEBUG"))
    	{
    		debugStream = newStream;
    	}
    	else if (levelName.equalsIgnoreCase("WARN"))
    	{
    		warnStream = newStream;
    	}
    	else if (levelName.equalsIgnoreCase("ERROR"))
    	{
    		errorStream = newStream;
    	}
    	else if (levelName.equalsIgnoreCase("FATAL"))
    	{
    		fatalStream = newStream;
    	}
    	else if (levelName.equalsIgnoreCase("NONE"))
    	{
    	}
    	else
    	{
    		Logger2.warn("Unknown logging level.");
    		throw new IllegalArgumentException("Unknown logging level.");
    	}
    }

	/**
	Return logging level output stream in string.
	@param levelName Logging out put stream to be queried.
	@return result stream name.
	*/
	public static synchronized String getOutputStreamAsString(String levelName)
	{
        // Unknown names resolve to INFO's stream through parseLevel's default. The current stream
        // fields are read, and NONE has no stream.
        int levelValue = parseLevel(levelName);
        PrintStream ps = getOutputStream(levelNames[levelValue].trim());
		
		// Streams are compared by identity, so any stream that is not System.out or System.err is
		// reported as "FileOutputStream".
		if (ps == System.out)
		{
			return "stdout";
		}
		else if (ps == System.err)
		{
			return "stderr";
		}

		return "FileOutputStream";
	}

	/**
	Reads the logging level and the output stream of each level from the logger configuration file.
	*/
	public static synchronized void updateLoggerConfig()
	{
		Properties prop;
		String levelStr;
		String infostream;
		String warnstream;
		String errorstream;
		String debugstream;
		String fatalstream;

		try
		{
			FileInputStream fs = new FileInputStream(Logger2.LOGGER_CONFIG_FILE);
			BufferedInputStream bis = new BufferedInputStream(fs);

			prop = new Properties();
			prop.load(bis);
			bis.close();

			levelStr = prop.getProperty("level");

			// Without a "level" key the stream settings are also skipped and everything stays as
			// it was.
			if (levelStr == null)
			{
				return;
			}

			// An unrecognised level value leaves the current level unchanged, but the stream keys
			// are still applied.
			if (levelStr.equalsIgnoreCase("info"))
			{
				level = INFO;
			}
			else if (levelStr.equalsIgnoreCase("debug"))
			{
				level = DEBUG;
			}
			else if (levelStr.equalsIgnoreCase("warn"))
			{
				level = WARN;
			}
			else if (levelStr.equalsIgnoreCase("error"))
			{
				level = ERROR;
			}
			else if (levelStr.equalsIgnoreCase("fatal"))
			{
				level = FATAL;
			}			
			else if (levelStr.equalsIgnoreCase("none"))
			{
				level = NONE;
			}

			infostream = prop.getProperty("info_stream");
			infoStream = openStream(infoStream, infostream);
			debugstream = prop.getProperty("debug_stream");
			debugStream = openStream(debugStream, debugstream);
			warnstream = prop.getProperty("warn_stream");
			warnStream = openStream(warnStream, warnstream);
			errorstream = prop.getProperty("error_stream");
			errorStream = openStream(errorStream, errorstream);
			fatalstream = prop.getProperty("fatal_stream");
			fatalStream = openStream(fatalStream, fatalstream);
		}
		catch (AccessControlException ex)
		{
			// no access to the configuration file: keep the current settings
		}
		catch (IOException ex)
		{
			// no readable configuration file: keep the current settings
		}
	}

	/**
	 * Every line is flushed at once, so file output is current even if the process exits abruptly.
	 */
	private static void writeLine(PrintStream ps, String line)
	{
		ps.println(line);
		ps.flush();
	}

	private static int parseLevel(String levelStr)
	{
		levelStr = levelStr.toUpperCase();
		String levelInt = (String)levelValues.get(levelStr);

		if (levelInt == null)
		{
			levelInt = "1";
		}

		return Integer.parseInt(levelInt);
	}

	private static String levelPrefix(int level)
	{
		// Example prefix: "1700000000000 [WARN ]  [main] ", which is epoch milliseconds, the
		// padded level name and the thread name.
		return System.currentTimeMillis() + " [" + levelNames[level] + "]  [" + Thread.currentThread().getName() + "] ";
	}

	/**
	 * The previous stream is closed only after the new one opens, so if opening a file fails, or no
	 * name is given, the level keeps its previous stream. A file name truncates any existing file.
	 */
	private static PrintStream openStream(PrintStream prevStream, String streamName)
	{
		if (streamName == null)
		{
			return prevStream;
		}

		PrintStream oldStream = prevStream;

		if (streamName.equalsIgnoreCase("stdout"))
		{
			prevStream = System.out;
		}
		else if (streamName.equalsIgnoreCase("stderr"))
		{
			prevStream = System.err;
		}
		else
		{
			try
			{
				FileOutputStream fs = new FileOutputStream(streamName);

				closeStream(oldStream);
				return new PrintStream(fs);
			}
			catch (IOException ex)
			{
				System.err.println("The Log file specified in Logger.xml is not valid:" + streamName);
				return oldStream;
			}
		}

		closeStream(oldStream);
		return prevStream;
	}

	/**
	 * System.out and System.err are never closed, so replacing a console stream does not shut the
	 * process's console output.
	 */
	private static void closeStream(PrintStream ps)
	{
		if (ps != null)
		{
			if (ps != System.out && ps != System.err)
			{
				ps.close();
			}
		}
	}
	
	static AppLogger externalLogger;
}
