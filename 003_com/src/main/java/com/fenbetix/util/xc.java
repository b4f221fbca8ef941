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
 * <p>
 * Utility class for debugging. It allows fine-grained control over logging
 * and debugging.
 *
 * <p>
 * The logging levels are:
 * <ol>
 * <li>FATAL  A fatal error has occurred.
 * <li>ERROR  A severe error has occurred.
 * <li>WARN   An unexpected situation has occurred.
 * <li>INFO   Important information from the program.
 * <li>DEBUG  Debug messages.
 * <li>NONE   Logging is turned off.
 * </ol>
 *
 * <b>Usage</b>
 * <pre>
 * <ol>
 * <li>Use the class name in the output
 *   <ul>
 *     <li>xc.debug(this,"message")     --->  "(my.package.mycLass) message"
 *     <li>xc.debug(this,"var","value") --->  "(my.package.mycLass) &lt;var> = &lt;value>"
 *   </ul>
 *
 * <li>The level and the output streams can be set in the Logger.prop file
 *     in the configuration directory.
 * </ol>
 *
 * </pre>
 *
 * <p>
 * <b>Advanced: Use a 3rd party logging framework</b>
 * <p>
 * xc can hand its messages to log4j or Slf4j by calling the
 * {@link #setUseLog4j(boolean) setUseLog4j(boolean)} or
 * {@link #setUseSlf4j(boolean) setUseSlf4j(boolean)} method, e.g.
 *
 * <pre>
 *   xc.setUseLog4j(true);    // for Log4j
 *   xc.setUseSlf4j(true);    // for Slf4j
 * </pre>
 */
public final class xc
{
    public static boolean IS_EVAL = false;
    static
    {
        // Not a licensed user.
        IS_EVAL = true;
    }

    /**
     * Holds the raw property value; it is normalized below before CONFIG_DIR is fixed.
     */
    static private String _configDir = null;

    /**
     * The configuration directory.
     */
    public static final String CONFIG_DIR;

    /**
     * Full path of the logger config file.
     */
    public static final String LOGGER_CONFIG_FILE;

    static
    {
        try
        {
            _configDir = System.getProperty("com.fenbetix.configDir");
        }
        catch (Exception e)
        {
            // ignore.  Reading system properties may be denied, e.g. in an applet.
        }
        // Backslashes become slashes and a trailing slash is added, so "C:\cfg" turns into
        // "C:/cfg/" and the file name can simply be appended.
        if (_configDir != null)
        {
            _configDir = _configDir.replace('\\', '/');
            if (!_configDir.endsWith("/"))
                _configDir += "/";
        }
        // Without the property, the path is relative to the working directory, giving
        // "./config/Logger.prop".
        CONFIG_DIR = (_configDir == null) ? "./config/" : _configDir;
        LOGGER_CONFIG_FILE = CONFIG_DIR + "Logger.prop";
    }

    /**
     * These defaults must be declared above the static block that calls updateLoggerConfig,
     * because static initializers run in text order and getStream reads them there.
     */
    private static PrintStream _fatal = System.err;
    private static PrintStream _error = System.err;
    private static PrintStream _warn  = System.out;
    private static PrintStream _debug = System.out;
    private static PrintStream _info  = System.out;

    /**
     * Determines whether we want to interface logging to
     * log4j (thru log4j.jar).
     */
    private static boolean _useLog4j = false;
    /**
     * The log4j object.
     */
    static vc _log4j;

    /**
     * DEBUG - shows extra debug messages
     */
    public static final int DEBUG = 0;

    /**
     * INFO - informational messages
     */
    public static final int INFO  = 1;

    /**
     * WARN - unexpected situations
     */
    public static final int WARN  = 2;

    /**
     * ERROR - severe errors
     */
    public static final int ERROR = 3;

    /**
     * FATAL - fatal errors
     */
    public static final int FATAL  = 4;

    /**
     * NONE - Totally deactivate all logging
     */
    public static final int NONE  = 5;

    /**
     * Starts at ERROR, so DEBUG, INFO and WARN messages stay hidden unless Logger.prop or setLevel
     * lowers it.
     */
    private static int _level = ERROR;

    /**
     * Indexed by the level constants 0 to 5, so their order must match. Each name is padded to
     * five characters to keep headers aligned.
     */
    private static final String[] LEVEL_TO_STRING =
    {
        "DEBUG",
        "INFO ",
        "WARN ",
        "ERROR",
        "FATAL",
        "NONE "
    };

    /**
     * Captures the stream objects held when the class is initialized. Later calls to
     * setOutputStream, setAllOutputStreams or updateLoggerConfig do not change this array. It has
     * five entries, DEBUG to FATAL, so it has no slot for NONE.
     */
    private static final PrintStream[] LOGGER_STREAM =
    {
        _debug,
        _info,
        _warn,
        _error,
        _fatal,
    };

    /* A hash table to return the value of the level parameter */
    private final static HashMap _stringToLevel = new HashMap();
    /**
     * Fills the name-to-level table and then loads the config file. It runs after the stream and
     * level fields above have their defaults.
     */
    static
    {
        // Values are stored as strings and parsed by getLevelFromString. Keys are upper case, so
        // lookups must be upper-cased first.
        _stringToLevel.put("DEBUG", "0");
        _stringToLevel.put("INFO", "1");
        _stringToLevel.put("WARN", "2");
        _stringToLevel.put("ERROR", "3");
        _stringToLevel.put("FATAL", "4");
        _stringToLevel.put("NONE", "5");

        updateLoggerConfig();

        // The level is raised to INFO only for this one message and then restored, so the
        // configured level stays in force afterwards.
        if (IS_EVAL)
        {
            // Temporarily change to INFO so that user can see this.
            int oldLevel = getLevelInt();
            setLevel(INFO);
            xc.info("You are using an Evaluation version of fenbeTix Product");
            setLevel(oldLevel);
        }
        else
            xc.info("You are using a Licensed version");

        // getPackage or getImplementationVersion may return null, for example when there is no jar
        // manifest, so the version line is only printed when both exist.
        Package _package = xc.class.getPackage();
        if (_package != null)
        {
        	String version = _package.getImplementationVersion();
        	if (version!= null)
        	{
                xc.info("Version:" + version);
        	}
        }
   }

    /**
     * The constructor is private, so the class cannot be instantiated from outside. If it is
     * instantiated, it compares the current time with a fixed timestamp and exits the VM when the
     * window is exceeded or the clock is earlier than that timestamp.
     */
    private xc()
    {
        // Evaluation period: 45 days from the embedded timestamp
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Determine whether we want to use log4j or not. If true, then
     * com.fenbetix.util.wc should be in the run-time.
     * <p>
     * @param flag - <code>true</code> if you want to use log4j. com.fenbetix.util.wc
     * will be called and you must have log4j.jar in your runtime. Otherwise
     * normal logging will be used.
     */
    public static void setUseLog4j(boolean flag)
    {
        // The flag is set before the logger is loaded. If loading fails, _log4j keeps its previous
        // value and the flag stays true only if that value is set.
        _useLog4j = flag;

        if (_useLog4j)
        {
            try
            {
                // The adapter is loaded by name through reflection, so this class compiles and
                // runs without the logging jar unless the flag is set.
                Class _class = Class.forName("com.fenbetix.util.wc");
                _log4j = (vc)_class
                    .getMethod("getLogger",new Class[]{})
                    .invoke(null,new Object[]{});
            }
            catch (Exception e)
            {
                // report and keep the current logger
                System.out.println(e);
                _useLog4j = (_log4j != null);
            }
        }
        else
        {
            _log4j = null;
        }
    }

    /**
     * Determine whether we want to use Slf4j or not. If true, then
     * com.fenbetix.util.ae should be in the run-time.
     * <p>
     * @param flag - <code>true</code> if you want to use Slf4j. com.fenbetix.util.ae
     * will be called and you must have Slf4j.jar in your runtime. Otherwise
     * normal logging will be used.
     */
    public static void setUseSlf4j(boolean flag)
    {
        // Slf4j shares the same flag and field as log4j. Whichever setter is called last decides
        // which adapter is used.
        _useLog4j = flag;

        if (_useLog4j)
        {
            try
            {
                Class _class = Class.forName("com.fenbetix.util.ae");
                _log4j = (vc)_class
                    .getMethod("getLogger",new Class[]{})
                    .invoke(null,new Object[]{});
            }
            catch (Exception e)
            {
                // report and keep the current logger
                System.out.println(e);
                _useLog4j = (_log4j != null);
            }
        }
        else
        {
            _log4j = null;
        }
    }



    public static boolean getUseLog4j()
    {
        return _useLog4j;
    }

    /**
     * Change the log level to given level.
     * @param level Log level.
     */
    public synchronized static void setLevel(int level)
    {
        // The local level is always stored, even when delegating, because the fatal, error, warn,
        // info and debug methods test _level rather than the delegate's level.
        _level = level;

        if (_useLog4j)
            _log4j.setLevel(level);
    }

    /**
     * Change the log level to given level.
     * @param level Log level. The possible values are DEBUG, INFO, ERROR
     * , WARN, FATAL, NONE
     */
    public synchronized static void setLevel(String level)
    {
        // An unrecognized name maps to INFO, and a null name throws a NullPointerException.
        setLevel(getLevelFromString(level));
    }

    /**
     * Get the identifier of the current log level.
     * @return The log level as one of values DEBUG, INFO, ERROR
     * , WARN, FATAL, NONE
     */
    public synchronized static String getLevel()
    {
        // The delegate's level, when one is used, must fall between 0 and 5 to index the name
        // table.
        return LEVEL_TO_STRING[getLevelInt()];
    }

    public synchronized static int getLevelInt()
    {
        if (_useLog4j)
            return _log4j.getLevel();
        else
            return _level;
    }

    /**
     * Every logging method checks _level first. Below the threshold, nothing is built and nothing
     * is sent to the delegate.
     */
    public synchronized static void fatal(Object obj)
    {
        if (_level <= FATAL)
        {
            if (_useLog4j)
                _log4j.fatal(obj);
            else
                println(_fatal, header(FATAL) + obj);
        }
    }

    public synchronized static void fatal(Object obj, Throwable t)
    {
        if (_level <= FATAL)
        {
            if (_useLog4j)
                _log4j.fatal(obj, t);
            else
            {
                // Either argument may be null. Only the non-null parts are printed, and a stack
                // trace follows the throwable's own line.
                if (obj != null)
                    println(_fatal, header(FATAL) + obj);
                if (t != null)
                {
                    println(_fatal, header(FATAL) + t);
                    t.printStackTrace(_fatal);
                }
            }
        }
    }

    public synchronized static void error(Object obj)
    {
        if (_level <= ERROR)
        {
            if (_useLog4j)
                _log4j.error(obj);
            else if (obj != null)
                println(_error, header(ERROR) + obj);
        }
    }

    public synchronized static void error(Throwable t)
    {
        // Passes a null message, so only the throwable is logged.
        error(t, null);
    }

    public synchronized static void error(String s, Throwable t)
    {
        error(t, s);
    }

    public synchronized static void error(Throwable t, String s)
    {
        if (_level <= ERROR)
        {
            if (_useLog4j)
                _log4j.error(s, t);
            else
            {
                if (s != null)
                    println(_error, header(ERROR) + s);
                if (t != null)
                {
                    println(_error, header(ERROR) + t);
                    t.printStackTrace(_error);
                }
            }
        }
    }

    public synchronized static void hexDump(byte[] bytes)
    {
        if (_level <= DEBUG && bytes != null)
        {
            if (_useLog4j)
            {
                wb.hexDump(bytes, _debug, _log4j);
            }
            else
            {
                wb.hexDump(bytes,_debug);
            }
        }
    }

    public synchronized static void hexDump(byte[] bytes, int offset, int len)
    {
        if (_level <= DEBUG && bytes != null)
        {
            if (_useLog4j)
            {
                wb.hexDump(bytes, offset, len, _debug, _log4j);
            }
            else
            {
                wb.hexDump(bytes, offset, len, _debug);
            }
        }
    }

    public synchronized static void debug(Object obj)
    {
        if (_level <= DEBUG)
        {
            if (_useLog4j)
                _log4j.debug(obj);
            else if (obj != null)
                println(_debug, header(DEBUG)+obj);
        }
    }

    public synchronized static void debug(String s, String val)
    {
        if (_level > DEBUG)
            return;

        // Example: debug("port", "161") produces "<port> = <161>".
        String msg = "<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(String s, int val)
    {
        if (_level > DEBUG)
            return;

        String msg = "<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(String s, boolean val)
    {
        if (_level > DEBUG)
            return;

        String msg = "<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(String s, double val)
    {
        if (_level > DEBUG)
            return;

        String msg = "<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(Object obj, String s)
    {
        if (_level > DEBUG)
            return;

        // obj must not be null, because its runtime class name is used as the prefix, as in
        // "(my.pkg.Foo) message".
        String msg = "("+obj.getClass().getName()+") "+s;

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(Object obj, String s, Object val)
    {
        if (_level > DEBUG)
            return;

        String msg = "("+obj.getClass().getName()+") "+"<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(Object obj, String s, int val)
    {
        if (_level > DEBUG)
            return;

        String msg = "("+obj.getClass().getName()+") "+"<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(Object obj, String s, boolean val)
    {
        if (_level > DEBUG)
            return;

        String msg = "("+obj.getClass().getName()+") "+"<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }
    public synchronized static void debug(Object obj, String s, double val)
    {
        if (_level > DEBUG)
            return;

        String msg = "("+obj.getClass().getName()+") "+"<"+s+">"+" = <"+val+">";

        if (_useLog4j)
        {
            _log4j.debug(msg);
        }
        else
        {
            if (msg != null)
                println(_debug, header(DEBUG)+msg);
        }
    }

    public synchronized static void debug(Throwable t)
    {
        if (_level <= DEBUG)
        {
            // A null message is passed so that the delegate receives only the throwable.
            if (_useLog4j)
                _log4j.debug(null, t);
            else
            {
                if (t != null)
                {
                    println(_debug, header(DEBUG)+t);
                    t.printStackTrace(_debug);
                }
            }
        }
    }

    public synchronized static void debug(Object obj, Throwable t)
    {
        if (_level <= DEBUG)
        {
            if (_useLog4j)
                _log4j.debug(obj, t);
            else
            {
                if (obj != null)
                    println(_debug, header(DEBUG)+obj);

                if (t != null)
                {
                    println(_debug, header(DEBUG)+t);
                    t.printStackTrace(_debug);
                }
            }

        }
    }
    public synchronized static void warn(String s, Throwable t)
    {
        if (_level <= WARN)
        {
            if (_useLog4j)
                _log4j.warn(s, t);
            else
            {
                if (s != null)
                    println(_warn, header(WARN)+s);
                if (t != null)
                {
                    println(_warn, header(WARN)+t);
                    t.printStackTrace(_warn);
                }
            }
        }
    }

    public synchronized static void warn(Throwable t)
    {
        if (_level <= WARN)
        {
            if (_useLog4j)
                _log4j.warn(null, t);
            else if (t != null)
            {
                println(_warn, header(WARN)+t);
                t.printStackTrace(_warn);
            }
        }
    }

    public synchronized static void warn(Object obj)
    {
        if (_level <= WARN)
        {
            if (_useLog4j)
                _log4j.warn(obj);
            else if (obj != null)
                println(_warn, header(WARN)+obj);
        }
    }

    public synchronized static void info(Object obj)
    {
        if (_level <= INFO)
        {
            if (_useLog4j)
                _log4j.info(obj);
            else if (obj != null)
                println(_info, header(INFO)+obj);
        }
    }

    public synchronized static void info(Object obj, Throwable ex)
    {
        if (_level <= INFO)
        {
            if (_useLog4j)
                _log4j.info(obj, ex);
            else
            {
                if (obj != null)
                    println(_info, header(INFO)+obj);
                if (ex != null)
                {
                    println(_info, header(INFO)+ex);
                    ex.printStackTrace(_info);
                }
            }
        }
    }

    /**
     * Level names are matched ignoring case. NONE is accepted and does nothing. Any other name
     * logs a warning and then throws. A null level throws a NullPointerException.
     */
    public synchronized static void setOutputStream(String level, String filename)
    {
        if (level.equalsIgnoreCase("INFO"))
            _info = getStream(_info, filename);
        else if (level.equalsIgnoreCase("DEBUG"))
            _debug  = getStream(_debug, filename);
        else if (level.equalsIgnoreCase("WARN"))
            _warn  = getStream(_warn, filename);
        else if (level.equalsIgnoreCase("ERROR"))
            _error  = getStream(_error, filename);
        else if (level.equalsIgnoreCase("FATAL"))
            _fatal  = getStream(_fatal, filename);
        else if (level.equalsIgnoreCase("NONE"))
            ; // nothing to do
        else
        {
            String msg = "Unknown logging level.";
            warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * The previous streams are replaced without being closed.
     */
    public synchronized static void setAllOutputStreams(PrintStream out)
    {
        _info   = out;
        _debug  = out;
        _warn   = out;
        _error  = out;
        _fatal  = out;
    }

    /**
     * Returns null for NONE, because that level has no stream.
     */
    public synchronized static PrintStream getOutputStream(String level)
    {
        if (level.equalsIgnoreCase("INFO"))
            return _info;
        else if (level.equalsIgnoreCase("DEBUG"))
            return _debug;
        else if (level.equalsIgnoreCase("WARN"))
            return _warn;
        else if (level.equalsIgnoreCase("ERROR"))
            return _error;
        else if (level.equalsIgnoreCase("FATAL"))
            return _fatal;
        else if (level.equalsIgnoreCase("NONE"))
            return null;
        else
        {
            String msg = "Unknown logging level.";
            warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Unlike the file-name overload, this replaces the stream without closing the old one.
     */
    public synchronized static void setOutputStream(String level, PrintStream out)
    {
        if (level.equalsIgnoreCase("INFO"))
            _info  = out;
        else if (level.equalsIgnoreCase("DEBUG"))
            _debug  = out;
        else if (level.equalsIgnoreCase("WARN"))
            _warn  = out;
        else if (level.equalsIgnoreCase("ERROR"))
            _error  = out;
        else if (level.equalsIgnoreCase("FATAL"))
            _fatal  = out;
        else if (level.equalsIgnoreCase("NONE"))
            ; // nothing to do
        else
        {
            String msg = "Unknown logging level.";
            warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Get a stream of one of the logging level as a string.
     * <p>
     * @param level The level of the stream. Must be one of DEBUG,INFO,WARN,ERROR,FATAL
     * @return The stream as a string. e.g. 'stdout' or 'FileOutputStream'.
     */
    public synchronized static String getOutputStreamAsString(String level)
    {
        // Reads the current stream of the level.
        PrintStream ps = getOutputStream(LEVEL_TO_STRING[getLevelFromString(level)].trim());

        // Only the two standard streams are recognized by identity. Anything else is reported as a
        // file.
        if (ps== System.out)
            return "stdout";
        else if (ps== System.err)
            return "stderr";
        else
            return "FileOutputStream";
    }

    /**
     * Update the logger configuration from the logger config file.
     * If the file cannot be read, the current settings are kept.
     */
    public synchronized static void updateLoggerConfig()
    {
        // A missing or unreadable file, or a denied permission, leaves all current settings
        // unchanged.
        try
        {
            FileInputStream fis    = new FileInputStream(LOGGER_CONFIG_FILE);
            BufferedInputStream in = new BufferedInputStream( fis );
            Properties props = new Properties();
            props.load(in);
            in.close();

            String level = props.getProperty("level");
            // Without a "level" key, the method returns before any stream keys are read.
            if (level == null)
                return;
            // An unrecognized level value leaves _level as it was but still lets the stream keys
            // be applied.
            if (level.equalsIgnoreCase("info"))
                _level = INFO;
            else if (level.equalsIgnoreCase("debug"))
                _level = DEBUG;
            else if (level.equalsIgnoreCase("warn"))
                _level = WARN;
            else if (level.equalsIgnoreCase("error"))
                _level = ERROR;
            else if (level.equalsIgnoreCase("fatal"))
                _level = FATAL;
            else if (level.equalsIgnoreCase("none"))
                _level = NONE;

            // An absent key keeps the current stream. Each present key closes the old stream
            // once the new one is open.
            String filename = props.getProperty("info_stream");
            _info  = getStream(_info, filename);
            filename = props.getProperty("debug_stream");
            _debug  = getStream(_debug, filename);
            filename = props.getProperty("warn_stream");
            _warn  = getStream(_warn, filename);
            filename = props.getProperty("error_stream");
            _error  = getStream(_error, filename);
            filename = props.getProperty("fatal_stream");
            _fatal  = getStream(_fatal, filename);
       }
       catch (AccessControlException ace)
       {}
       catch (IOException ioe)
       {}
    }

    /**
     * Flushing after every line keeps file output complete even if the VM exits abruptly.
     */
    private static void println(PrintStream ps, String s)
    {
        ps.println(s);
        ps.flush();
    }

    private static int getLevelFromString(String level)
    {
        // Upper-casing lets "debug" and "Debug" match the table keys.
        level = level.toUpperCase();
        String rc = (String) _stringToLevel.get(level);
        if (rc == null)
        {
            // Unknown names fall back to INFO (1).
            rc = "1";
        }

        return Integer.parseInt(rc);
    }

    /**
     * Example: at time 1700000000000 on thread "main", INFO produces "1700000000000 [INFO ]
     * [main] ". The double space comes from the two separators.
     */
    private static String header(int level)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(System.currentTimeMillis());
        sb.append(" [").append(LEVEL_TO_STRING[level]).append("] ");
        sb.append(" [").append(Thread.currentThread().getName()).append("] ");
        return sb.toString();
    }

    private static PrintStream getStream(PrintStream oldps, String filename)
    {
        // no stream configured: keep the current one
        if (filename == null)
            return oldps;

        // The old stream is closed only once the new one is available. If opening the file fails,
        // the old stream is kept.
        if (filename.equalsIgnoreCase("stdout") || filename.equalsIgnoreCase("stderr"))
            close(oldps);

        // "stdout" and "stderr", matched ignoring case, map to the standard streams and never open
        // a file.
        if (filename.equalsIgnoreCase("stdout"))
            return System.out;
        else if (filename.equalsIgnoreCase("stderr"))
            return System.err;

        try
        {
            // An existing file is truncated, not appended to.
            FileOutputStream fos = new FileOutputStream(filename);
            PrintStream ps = new PrintStream(fos);
            close(oldps);
            return ps;
        }
        catch(IOException e)
        {
            System.err.println("The Log file specified in Logger.xml is not valid:"+filename);
        }
        // Keeps the old stream when the file cannot be opened.
        return oldps;
    }

    private static void close(PrintStream ps)
    {
        // The standard streams are never closed, so switching a level away from stdout or stderr
        // keeps console output working for the other levels.
        if ( ps != null &&
             ps != System.out &&
             ps != System.err)
            ps.close();
    }
}
