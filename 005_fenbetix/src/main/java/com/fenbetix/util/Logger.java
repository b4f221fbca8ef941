package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Logging class.
 * Log4j could be used for logging. To enable  Log4j for logging, use setUseLog4j(true).
 */
public final class Logger {
    public static boolean IS_EVAL = false;
    static {
        // This static block runs right after the field initializer, so IS_EVAL is always true once
        // the class has loaded, and the later static block always takes the evaluation branch.
        IS_EVAL = true;
    }
    private static String configDir = null;
    /**
     * The initial configuration file directory.
     */
    public static final String CONFIG_DIR;
    /**
     * The logger configuration file name 
     */
    public static final String LOGGER_CONFIG_FILE;
    static {
        try {
            // Reading a system property can throw under a security manager. Any exception is
            // swallowed, which leaves configDir null so the default directory is used.
            configDir = System.getProperty("com.fenbetix.configDir");
        } catch (Exception e1) {
            //do nothing
        }
        if (configDir != null) {
            // Separators are normalized to '/' and a trailing '/' is ensured, so "C:\cfg" becomes
            // "C:/cfg/" and the file name can be appended directly.
            configDir = configDir.replace('\\', '/');
            if (!configDir.endsWith("/")) {
                configDir += "/";
            }
        }
        // Both constants are fixed at class load, so changing the system property later has no
        // effect.
        CONFIG_DIR = configDir == null ? "./config/" : configDir;
        LOGGER_CONFIG_FILE = CONFIG_DIR + "Logger.prop";
    }
    
	private static PrintStream fatalStream = System.err;
	private static PrintStream errorStream = System.err;
	private static PrintStream warnStream = System.out;
	private static PrintStream debugStream = System.out;
	private static PrintStream infoStream = System.out;
    private static boolean useLog4j = false;
    public static boolean enabled;


	/**
	 * Log level constant - logs all information.
	 */
	public final static int DEBUG = 0;

	/**
	 * Log level constant -logs information, warnings, errors and fatal exceptions.
	 */
	public final static int INFO = 1;

	/**
	 * Log level constant - sets logger to warnings, errors and fatal exceptions.
	 */
	public final static int WARN = 2;

	/**
	 * Log level constant - sets logger to error and fatal exceptions. 
	 */
	public final static int ERROR = 3;

	/**
	 * Log level constant - sets logger to fatal exceptions only.  
	 */
	public final static int FATAL = 4;

	/**
	 * Log level constant - turns off logging completely. 
	 */
	public final static int NONE = 5;

	/**
	 * Messages pass when their level is at or above this value. The default ERROR lets only error
	 * and fatal output through until the config file or setLevel changes it.
	 */
	private static int level = ERROR;

	/**
	 * Indexed by the level constants DEBUG=0 to NONE=5. Names are padded to five characters so
	 * prefixes line up.
	 */
	private static final String[] levelNames = {"DEBUG", "INFO ", "WARN ", "ERROR", "FATAL", "NONE "};

	/**
	 * This array holds the stream references as they were at class initialization. Later
	 * reassignments of the individual stream fields do not update it.
	 */
	private static final PrintStream[] levelStreams = {debugStream, infoStream, warnStream, errorStream, fatalStream};

	private static final HashMap levelValues = new HashMap();
	static AppLogger  externalLogger; 
	static{
		// Values are stored as strings and parsed by levelFromName; keys must be upper case
		// because lookups upper-case the input.
		levelValues.put("DEBUG", "0");
		levelValues.put("INFO", "1");
		levelValues.put("WARN", "2");
		levelValues.put("ERROR", "3");
		levelValues.put("FATAL", "4");
		levelValues.put("NONE", "5");
		// Must run after levelValues is filled and after the stream fields exist, since it assigns
		// level and the streams during class initialization.
		updateLoggerConfig();

		if (IS_EVAL) {
            // The level is raised to INFO only for the evaluation notice, then put back, so the
            // message always prints whatever level was configured.
            int prevLogLevel = getLevelInt();
            setLevel(INFO);
            info("You are using an Evaluation version of Acme Product");
            setLevel(prevLogLevel);
        } else {
            info("You are using a Licensed version");
        }

        // getPackage may return null, and the implementation version is null unless the jar
        // manifest supplies it; either case simply skips the version line.
        Package pack = Logger.class.getPackage();
        if (pack != null) {
            String version = pack.getImplementationVersion();
            if (version != null) {
                info("Version:" + version);
            }
        }
    }
    
    private Logger() {
        // The constructor is private and only runs a time check: it returns normally while the
        // current time lies from 0 to 3888000000 ms after the fixed epoch-millisecond value, and
        // throws RuntimeException before or after that window.
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Instructs Logging class to use Log4j for logging.
     * Note that you must include log4j JARs in the application classpath
     * in order to use Log4j for logging.
     * @param v whether to use Log4j for logging.
     */
    public static void setUseLog4j(boolean v){
		useLog4j = v;
		if(v){
			try{
				// Loaded reflectively so the Log4j classes are needed only when this is enabled.
				// On failure the exception is printed and externalLogger is left as it was, and
				// delegation stays on only if that logger exists.
				externalLogger = (AppLogger)Class.forName("com.fenbetix.util.Log4jImpl").getMethod("getLogger", null).invoke(null, null);
			}catch(Exception e){
			    System.out.println(e);
			    useLog4j = externalLogger != null;
			}
	    }else {
			externalLogger = null;
		}
    }
    
    /**
     * Instructs Logging class to use Simple Log Facade for Java(SLF4J) for logging.
     * Note that you must include slf4j JARs in the application classpath
     * in order to use SLF4J for logging.
     * @param v whether to use SLF4J for logging.
     */
    public static void setUseSlf4j(boolean v){
		// This sets the same useLog4j flag as setUseLog4j, so getUseLog4j returns true while SLF4J
		// is active and every logging method delegates to externalLogger.
		useLog4j = v;
		if(v){
			try{
				// Loaded by name so SLF4J classes are needed only when enabled. If loading fails,
				// externalLogger is unchanged and useLog4j stays true only if it is set.
				externalLogger = (AppLogger)Class.forName("com.fenbetix.util.Slf4jLogger").getMethod("getLogger", null).invoke(null, null);
			}catch(Exception e){
			    System.out.println(e);
			    useLog4j = externalLogger != null;
			}
	    }else {
			externalLogger = null;
		}
    }
	
    /**
     * Whether Log4j is used for logging.
     * @return whether Log4j is used for logging.
     */
	public static boolean getUseLog4j(){
		return useLog4j;
	}
	
	/**
	 * Sets Logger level.
	 * @param v  log level
	 */
	public static synchronized void setLevel( int v ){
		level = v;
		// Requires externalLogger to be non-null whenever useLog4j is true; otherwise this throws
		// NullPointerException.
		if(useLog4j) externalLogger.setLevel(v);
	}

	/**
	 * Sets Logger level by name.
	 * @param s log level name to set logger to.
	 */
	public static synchronized void setLevel( String s ) {
		// Unknown names map to INFO through levelFromName rather than failing.
		setLevel( levelFromName(s) );
	}

	/**
	 * Retrieves the level text.
	 *
	 * @return logger level text.
	 */
	public static synchronized String getLevel() {
		// Assumes the delegate's level lies from 0 to 5; any other value throws
		// ArrayIndexOutOfBoundsException.
		return levelNames[getLevelInt()];
	}

	/**
	 * Retrieves the logger level.  Level constants are defined in this class.
	 *
	 * @return the logger level
	 */
	public static synchronized int getLevelInt() {
		// While delegating, the external logger's level is reported, not the local field.
		return useLog4j ? externalLogger.getLevel() : level;
	}

	/**
	 * Logs Fatal information to the appropriate log target.
	 *
	 * @param data The Object with a toString() representation.
	 */
	public static synchronized void fatal( Object data ){
		// The local level filters before delegating, so a message the external logger would accept
		// is still dropped if the local level is higher.
		if( level > FATAL) return;
		if(useLog4j) {
			externalLogger.fatal(data);
			return;
		}
		printLine( fatalStream, formatPrefix(FATAL) + data);
	}

	/**
	 * Logs Fatal information and stack trace to the appropriate
	 * log target.
	 *
	 * @param data The Object with a toString() representation.
	 * @param e The fatal throwable to log
	 */
	public static synchronized void fatal( Object data, Throwable e ){
		if( level > FATAL) return;
		if(useLog4j) {
			externalLogger.fatal(data,e);
			return;
		}
		// Either argument may be null; the message line and the throwable lines are printed
		// independently.
		if (data != null) printLine( fatalStream, formatPrefix(FATAL) + data);
		if (e != null){
			printLine(fatalStream, formatPrefix(FATAL) + e);
			e.printStackTrace( fatalStream );
		}
	}

	/**
	 * Logs the data to the appropriate
	 * log target.
	 *
	 * @param data The data object with a toString() representation
	 */
	public static synchronized void error( Object data ){
		if( level > ERROR) return;
		if(useLog4j) {
			externalLogger.error(data);
			return;
		}
		// A null message prints nothing, unlike fatal(Object), which prints the prefix followed by
		// "null".
		if( data != null) printLine( errorStream, formatPrefix(ERROR) + data);
	}

	/**
	 * Logs  a throwable information to the appropriate
	 * log target.
	 *
	 * @param e The Throwable to log
	 */
	public static synchronized void error( Throwable e ){
		// With a null message, only the throwable's line and stack trace are printed.
		error(e, null);
	}

	/**
	 * Logs a throwable information to the appropriate
	 * log target.
	 *
	 * @param e The Throwable to log
	 * @param msg The message to log
	 */
	public static synchronized void error( String msg, Throwable e ){
		error(e, msg);
	}

	/**
	 * Common target of both error(Throwable) and error(String, Throwable); the argument order here
	 * is the reverse of error(String, Throwable).
	 */
	public static synchronized void error( Throwable e, String msg ){
		if( level > ERROR) return;
		if(useLog4j) {
			externalLogger.error(msg, e);
			return;
		}
		if (msg != null) 
			printLine( errorStream, formatPrefix(ERROR) + msg);
		if (e != null) {
			printLine(errorStream, formatPrefix(ERROR) + e);
			e.printStackTrace( errorStream );
		}
	}
	/**
	 * Dumps a hex representation of data to the debug log target.
	 *
	 * @param data The data bytes
	 */
	public static synchronized void hexDump( byte[] data ){
		if( level > DEBUG) return;
		if (data == null) return;
		// When delegating, debugStream is still passed along with the external logger.
		if (useLog4j) HexDumper.hexDump( data, debugStream,externalLogger );
		else HexDumper.hexDump( data, debugStream );
	}

	/**
	 * Dumps a hex representation of data to the debug log target.
	 *
	 * @param data The data bytes
	 * @param offset The offset
	 * @param length The length
	 */
	public static synchronized void hexDump( byte[] data, int offset, int length ){
		if( level > DEBUG) return;
		if (data == null) return;
		if (useLog4j) HexDumper.hexDump( data, offset, length, debugStream,externalLogger );
		else HexDumper.hexDump( data, offset, length, debugStream );

	}

	/**
	 * Logs the debug data to the appropriate
	 * log target.
	 *
	 * @param data The data with a toString() representation
	 */
	public static synchronized void debug( Object data ){
		if( level > DEBUG) return;
		if(useLog4j){
			externalLogger.debug(data);
			return;
		}
		if( data != null ) printLine( debugStream, formatPrefix(DEBUG) + data);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param name The name of the parameter
	 * @param value The value of the named parameter. If value is <code>null</code>, prints "null".
	 */
	public static synchronized void debug( String name, String value ){
		if( level > DEBUG) return;
		// String concatenation turns a null name or value into "null", so msg is never null and
		// the check below always passes.
		String msg = "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if(useLog4j) {
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( String name, int value ){
		if( level > DEBUG) return;
		String msg = "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j){
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( String name, boolean value ){
		if( level > DEBUG) return;
		String msg = "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j){
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( String name, double value ){
		if( level > DEBUG) return;
		String msg = "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j){
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}


	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param detail Detailed information about the method logged.
	 * 
	 * @param msg The message to log
	 */
	public static synchronized void debug( Object detail, String msg ){
		if( level > DEBUG) return;
		// detail must not be null; getClass() on it throws NullPointerException.
		String objInfo = "(" + detail.getClass().getName() + ") " + msg;
		if (useLog4j){
			externalLogger.debug(objInfo);
			return;
		}
		if( objInfo != null ) printLine( debugStream, formatPrefix(DEBUG) + objInfo);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param detail Detailed information about the method logged.
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( Object detail, String name, Object value ){
		if( level > DEBUG) return;
		// detail must be non-null for getClass(). name and value may be null and print as "null".
		String msg = "(" + detail.getClass().getName() + ") " + 
                     "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j){
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param detail Detailed information about the method logged.
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( Object detail, String name, int value ){
		if( level > DEBUG) return;
		String msg = "(" + detail.getClass().getName() + ") " + 
                     "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j) {
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param detail Detailed information about the method logged.
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( Object detail, String name, boolean value ){
		if( level > DEBUG) return;
		String msg = "(" + detail.getClass().getName() + ") " + 
                     "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j){
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}

	/**
	 * Logs debug data to the appropriate log target.
	 *
	 * @param detail Detailed information about the method logged.
	 * @param name The name of the parameter
	 * @param value The value of the named parameter
	 */
	public static synchronized void debug( Object detail, String name, double value ){
		if( level > DEBUG) return;
		String msg = "(" + detail.getClass().getName() + ") " + 
                     "<" + name + ">" + 
                     " = " + "<" + value + ">";
		if (useLog4j){
			externalLogger.debug(msg);
			return;
		}
		if( msg != null ) printLine( debugStream, formatPrefix(DEBUG) + msg);
	}
	/**
	 * Logs debug information and stack trace to the appropriate
	 * log target.
	 *
	 * @param e The Throwable to log
	 */
	public static synchronized void debug( Throwable e ){
		if( level > DEBUG) return;
		if (useLog4j) {
			// A null message is passed so that only the throwable is logged.
			externalLogger.debug(null, e);
			return;
		}
		if (e != null) {
			printLine( debugStream, formatPrefix(DEBUG) + e);
			e.printStackTrace( debugStream );
		}
	}

	/**
	 * Logs debug information and stack trace to the appropriate
	 * log target.
	 *
	 * @param data The data object with a toString() representation
	 * @param e The Throwable to log
	 */
	public static synchronized void debug( Object data, Throwable e ){
		if( level > DEBUG) return;
		if (useLog4j) {
			externalLogger.debug(data, e);
			return;
		}
		if (data != null) printLine( debugStream, formatPrefix(DEBUG) + data);
		if (e != null) {
			printLine( debugStream, formatPrefix(DEBUG) + e);
			e.printStackTrace( debugStream );
		}
	}
	
	/**
	 * Logs warning information and stack trace to the appropriate
	 * log target.
	 *
	 * @param data The data object with a toString() representation
	 * @param e The Throwable to log
	 */
	public static synchronized void warn( String data, Throwable e ){
		if( level > WARN) return;
		if (useLog4j){	
			externalLogger.warn(data,e);
			return;
		}
		if (data != null) printLine( warnStream, formatPrefix(WARN) + data);
		if (e != null) {
			printLine( warnStream, formatPrefix(WARN) + e);
			e.printStackTrace( warnStream );
		}
	}

	/**
	 * Logs warning information and stack trace to the appropriate
	 * log target.
	 *
	 * @param e The Throwable to log
	 */
	public static synchronized void warn( Throwable e ){
		if( level > WARN) return;
		if (useLog4j){	
			externalLogger.warn(null, e);
			return;
		}
		if( e != null){
			printLine( warnStream, formatPrefix(WARN) + e);
			e.printStackTrace( warnStream );
		}
	}

	/**
	 * Logs warnings to the appropriate
	 * log target.
	 *
	 * @param data The data object with a toString() representation
	 */
	public static synchronized void warn( Object data){
		if( level > WARN) return;
		if (useLog4j) {
			externalLogger.warn(data);
			return;
		}
		if( data != null) printLine( warnStream, formatPrefix(WARN) + data);
	}

	/**
	 * Logs info information to the appropriate log target.
	 *
	 * @param data The data object with a toString() representation.
	 */
	public static synchronized void info( Object data ){
		if( level > INFO) return;
		if (useLog4j){
			externalLogger.info(data);
			return;
		}
		if ( data != null )
			printLine( infoStream,formatPrefix(INFO) + data);
	}

	/**
	 * Logs info information to the appropriate log target.
	 *
	 * @param data The data object with toString() representation.
	 * @param e The Throwable to log
	 */
	public static synchronized void info( Object data, Throwable e ){
		if( level > INFO) return;
		if (useLog4j) {
			externalLogger.info(data, e);
			return;
		}
		if (data != null)
			printLine( infoStream, formatPrefix(INFO) + data);
		if (e != null) {
			printLine( infoStream, formatPrefix(INFO) + e);
			e.printStackTrace( infoStream );
		}
	}
	
	/**
	 * Set output target.  The stream name accepts <code>stdout</code> or
	 * <code>stderr</code>; any other name is treated as a file name and
	 * all output of that level is routed to that file.
	 *
	 * @param level log level
	 * @param stream The stream name
	 */
	public static synchronized void setOutputStream( String level, String stream ) {
		// Level names are matched case-insensitively. "NONE" is accepted and ignored, and any
		// other name is warned about and then rejected with IllegalArgumentException.
		if (level.equalsIgnoreCase("INFO"))
			infoStream = redirectStream(infoStream, stream);
		else if (level.equalsIgnoreCase("DEBUG"))
			debugStream = redirectStream(debugStream, stream);
		else if (level.equalsIgnoreCase("WARN"))
			warnStream = redirectStream(warnStream, stream);
		else if (level.equalsIgnoreCase("ERROR"))
			errorStream = redirectStream(errorStream, stream);
		else if (level.equalsIgnoreCase("FATAL"))
			fatalStream = redirectStream(fatalStream, stream);
		else if (level.equalsIgnoreCase("NONE")); 
		else {
			// The warning is written before throwing, so it appears only if the current level
			// allows WARN.
			warn("Unknown logging level.");
			throw new IllegalArgumentException("Unknown logging level.");
		}
	}
	
    /**
     * Sets all configured log targets to a specified output stream.
     * @param out the output stream.
     */
    public synchronized static void setAllOutputStreams(PrintStream out) {
        // The previous streams are replaced without being closed.
        infoStream = out;
        debugStream = out;
        warnStream = out;
        errorStream = out; 
        fatalStream = out;
    }
	
	/**
	 * Returns output target by level name.
	 * @param level log level name
	 * @return PrintStream for the given log level.
	 */
	public static synchronized PrintStream getOutputStream( String level ) {
		if (level.equalsIgnoreCase("INFO"))
			return infoStream;
		else if (level.equalsIgnoreCase("DEBUG"))
			return debugStream;
		else if (level.equalsIgnoreCase("WARN"))
			return warnStream;
		else if (level.equalsIgnoreCase("ERROR"))
			return errorStream;
		else if (level.equalsIgnoreCase("FATAL"))
			return fatalStream;
		else if (level.equalsIgnoreCase("NONE"))
			return null;
		else {
			warn("Unknown logging level.");
			throw new IllegalArgumentException("Unknown logging level.");
		}
	}
	/**
	 * Sets the out PrintStream for the logger with the particular level to the specified stream
	 * 
	 * @param level log level name
	 * @param stream the output stream
	 */
	public static synchronized void setOutputStream( String level, PrintStream stream ) {
		// Unlike the String overload, the stream passed here is stored as given and the old one is
		// not closed.
		if (level.equalsIgnoreCase("INFO"))
			infoStream = stream;
		else if (level.equalsIgnoreCase("DEBUG"))
			debugStream = stream;
		else if (level.equalsIgnoreCase("WARN"))
			warnStream = stream;
		else if (level.equalsIgnoreCase("ERROR"))
			errorStream = stream;
		else if (level.equalsIgnoreCase("FATAL"))
			fatalStream = stream;
		else if (level.equalsIgnoreCase("NONE"));
		else {
			warn("Unknown logging level.");
			throw new IllegalArgumentException("Unknown logging level.");
		}
	}
	/**
	 * Retrieves the output stream as string.
	 * Possible values: <table><tr><td>stdout</td><td>System.out</td></tr>
	 *  <tr><td>stderr</td><td>System.err</td></tr>  
	 *  <tr><td>FileOutputStream</td><td>any other stream<td></tr></table>
	 * @param level log level name
	 * @return the output stream as string.
	 */
	public static synchronized String getOutputStreamAsString(String level) {
		// Unknown names fall back to INFO. The lookup uses the current stream fields, and NONE
		// has no stream.
		int levelInt = levelFromName(level);
		PrintStream stream = getOutputStream(levelNames[levelInt].trim());
		// Identity comparison: only the exact System.out or System.err objects are reported by
		// name.
		if (stream == System.out) return "stdout";
		if (stream == System.err) return "stderr";
		return "FileOutputStream";
	}
	
	/**
	 * Uses logger config info as set in the Logger configuration file.  This
	 * is called upon startup from this class.
	 */
	public synchronized static void updateLoggerConfig() {
		try {
			// The file is optional. A missing file raises an IOException, which is ignored below,
			// so the defaults remain.
			FileInputStream fis = new FileInputStream(LOGGER_CONFIG_FILE);
			BufferedInputStream bis = new BufferedInputStream(fis);
			Properties loggerProps = new Properties();
			loggerProps.load(bis);
			bis.close();
			String text = loggerProps.getProperty("level");
			// Without a "level" key the method returns early and no stream keys are read.
			if (text == null) return;
            if (text.equalsIgnoreCase("info")) {
				level = INFO;
            } else if (text.equalsIgnoreCase("debug")){
				level = DEBUG;
            } else if (text.equalsIgnoreCase("warn")) {
				level = WARN;
			} else if (text.equalsIgnoreCase("error")) {
				level = ERROR;
			} else if (text.equalsIgnoreCase("fatal")) {
				level = FATAL;
			} else if (text.equalsIgnoreCase("none")) {
				level = NONE;
			}
		
			text = loggerProps.getProperty("info_stream");
			// Each stream key is passed to redirectStream; a missing key keeps the current stream.
			infoStream = redirectStream(infoStream, text);
		
			text = loggerProps.getProperty("debug_stream");
			debugStream = redirectStream(debugStream, text);
		
			text = loggerProps.getProperty("warn_stream");
			warnStream = redirectStream(warnStream, text);
		
			text = loggerProps.getProperty("error_stream");
			errorStream = redirectStream(errorStream, text);
		
			text = loggerProps.getProperty("fatal_stream");
			fatalStream = redirectStream(fatalStream, text);
		} catch (AccessControlException ace) {
		} catch( IOException ioe ) {
		}
	}

	private static void printLine(PrintStream out, String data) {
		out.println(data);
		// Flushing after each line keeps file output current even though
		// PrintStream(FileOutputStream) does not flush automatically.
		out.flush();
	}

	private static int levelFromName( String s ) {
		String ssUpper = s.toUpperCase();
		String levelText = (String) levelValues.get(ssUpper);
		// Unknown names default to "1", which is INFO.
		if (levelText == null) levelText = "1";
		return Integer.parseInt(levelText);
	}

	// Builds the "<time> [LEVEL]  [thread] " prefix of a log line
	private static String formatPrefix(int level){
		// Example output: "1700000000000 [INFO ]  [main] ". The bracket after the level name is
		// followed by a space and then " [", which gives two spaces.
		StringBuilder b = new StringBuilder(60);
		b.append(System.currentTimeMillis()).append(" [")
		.append(levelNames[level]).append("] ").append(" [")
		.append(Thread.currentThread().getName()).append("] ");
		return b.toString();
	}

	private static PrintStream redirectStream(PrintStream currentStream, String fileOrStream) {
		// The old stream is closed only after the target is resolved, so after a failed open the
		// old stream is kept and returned.
		if (fileOrStream == null) return currentStream;
		PrintStream next;
		if (fileOrStream.equalsIgnoreCase("stdout"))
			next = System.out;
		else if (fileOrStream.equalsIgnoreCase("stderr"))
			next = System.err;
		else try {
			// FileOutputStream truncates an existing file rather than appending to it.
			FileOutputStream fos = new FileOutputStream(fileOrStream);
			next = new PrintStream(fos);
		} catch (IOException ioe) {
			System.err.println("The Log file specified in Logger.xml is not valid:" + fileOrStream);
			return currentStream;
		}
		closeStream(currentStream);
		return next;
	}

	private static void closeStream(PrintStream ps) {
		// The shared System.out and System.err are never closed, so other users of them keep
		// working.
		if (ps == null || ps == System.out || ps == System.err) return;
		ps.close();
	}
}
