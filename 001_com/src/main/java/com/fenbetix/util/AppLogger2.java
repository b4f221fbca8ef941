package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Final utility class with only static members; logging goes to per-level PrintStreams, or to an
 * AppLogger obtained by reflection when forwarding is on.
 */
public final class AppLogger2 
{  
  public static boolean IS_EVAL = false;
  public static boolean licensed;
  
  /**
   * This block runs before the later static blocks, so IS_EVAL is already true when the
   * level-announcement block reads it.
   */
  static
  {  
    IS_EVAL = true;
  }
  
  private static String _configDir = null;

  public static final String CONFIG_DIR;
  public static final String LOGGER_CONFIG_FILE;
  
  /**
   * Resolves the config directory once, at class load. CONFIG_DIR and LOGGER_CONFIG_FILE never
   * change afterwards.
   */
  static
  {
    // A failure to read the system property is swallowed, so the default directory applies.
    try
    {
      _configDir = System.getProperty("com.fenbetix.configDir");
    }
    catch(Exception e){
    }

    if (_configDir != null)
    {
      // Backslashes become forward slashes and a trailing slash is added. For example, "C:\cfg"
      // becomes "C:/cfg/", so appending "Logger.prop" gives a valid path.
      _configDir = _configDir.replace('\\', '/');
      if ( !_configDir.endsWith("/") )
        _configDir += "/";
    }

    // Without the property, the file is read from "./config/Logger.prop", relative to the working
    // directory.
    CONFIG_DIR = _configDir == null ? "./config/" : _configDir;
    LOGGER_CONFIG_FILE = CONFIG_DIR + "Logger.prop";
  }

  /**
   * Fatal and error messages go to stderr by default; the other levels go to stdout.
   */
  private static PrintStream _fatal = System.err;
  private static PrintStream _error = System.err;
  private static PrintStream _warn = System.out;
  private static PrintStream _debug = System.out;
  private static PrintStream _info = System.out;
  private static boolean _useLog4j = false;
  static AppLogger _log4j;
  
  /**
   * Levels are ordered by severity. A message is printed when the current level is less than or
   * equal to the message's level, so NONE (5) suppresses everything.
   */
  public static final int DEBUG = 0;
  public static final int INFO = 1;
  public static final int WARN = 2;
  public static final int ERROR = 3;
  public static final int FATAL = 4;
  public static final int NONE = 5;
  
  private static int _level = ERROR;
  /**
   * Indexed by level number. Names are padded to five characters so that headers line up.
   */
  private static final String[] LEVEL_TO_STRING = { "DEBUG", "INFO ", "WARN ", "ERROR", "FATAL", "NONE "};
  /**
   * Built from the initial values of the stream fields during class initialisation. Later
   * assignments to those fields do not change this array.
   */
  private static final PrintStream[] LOGGER_STREAM = { _debug, _info, _warn, _error, _fatal};
  /**
   * Maps upper-case level names to the level number stored as a string. getLevelFromString parses
   * that string.
   */
  private static final HashMap _stringToLevel = new HashMap();

  public static boolean flowFlag;
  
  /**
   * Order matters here. The map must be filled before updateLoggerConfig runs, and the config must
   * be loaded before the messages below are filtered by level.
   */
  static
  {
    _stringToLevel.put("DEBUG", "" + DEBUG);
    _stringToLevel.put("INFO", "" + INFO);
    _stringToLevel.put("WARN", "" + WARN);
    _stringToLevel.put("ERROR", "" + ERROR);
    _stringToLevel.put("FATAL", "" + FATAL);
    _stringToLevel.put("NONE", "" + NONE);
    updateLoggerConfig();
    if (IS_EVAL)
    {   
      // The level is raised to INFO only for the evaluation notice, then restored, so the
      // configured level still governs everything after it.
      int oldLevel = getLevelInt();
      setLevel(INFO);
    
      info("You are using an Evaluation version of Examplesoft Product");
      setLevel(oldLevel);
    }
    else
    {
      info("You are using a Licensed version");
    }
    
    // The version line is logged only when the package manifest provides an implementation
    // version.
    Package pack = AppLogger2.class.getPackage();
    if ( pack != null )
    {
      String version = pack.getImplementationVersion();
      if ( version != null )
        AppLogger2.info("Version:" + version);
    }
  }

  // Don't allow an instance. Exits the program when the current time is
  // outside the 45-day evaluation period that starts at a fixed time.
  private AppLogger2() {
	  // The elapsed time is measured from a fixed epoch-millisecond value. A negative difference
	  // (clock before that start) is rejected just like one beyond the period.
	  long diff = System.currentTimeMillis() - 1758223941152L;
	  if (diff > 3888000000L || diff < 0L)
	  {
	    JOptionPane.showMessageDialog(null, "License expired. Please contact sales@licensing.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	    System.exit(1);
	  }
  }

  /**
   * Set useLog4j boolean Value if true, will set the AppLogger will write to
   * log4j logger
   * 
   * @param used
   *          boolean value
   */
  public static void setUseLog4j(boolean used)
  {  
    _useLog4j = used;
    // The logger class is loaded by name through reflection. If loading or invoking fails, the
    // exception is printed and _log4j keeps its previous value; _useLog4j stays true only if that
    // value is set.
    if (_useLog4j)
      try
      {
        Class clazz = Class.forName("com.fenbetix.util.Log4jLogger");
        Method method = clazz.getMethod("getLogger", (Class[]) null);
        _log4j = (AppLogger) method.invoke((Object) null, (Object[]) null);
        return;
      }
      catch (Exception ex)
      {
        _useLog4j = _log4j != null;
        System.out.println(ex);
        return;
      }
    _log4j = null;
  }
  

  /**
   * Call SLF4J, the simple logging facade
   * 
   * @param b
   */
  public static void setUseSlf4j(boolean b) 
  {
    // This shares the _useLog4j flag and the _log4j field with setUseLog4j, so whichever of the
    // two is called last decides the target.
    _useLog4j = b;
    if(_useLog4j)
    {
      try 
      {     
	    Class clazz = Class.forName("com.fenbetix.util.Slf4jLogger");
	    Method method = clazz.getMethod("getLogger");
		_log4j = (AppLogger)method.invoke(null);
		return;
      } 
      catch (Exception ex) 
      {
        _useLog4j = _log4j != null;
        System.out.println(ex);
        return;
      }
    }
    _log4j = null;
  }

  /**
   * If the AppLogger output to log4j logger
   * 
   * @return useLog4j boolean Value
   * @see #setUseLog4j
   */
  public static boolean getUseLog4j()
  {  
    return _useLog4j;
  }

  /**
   * Set logging level. Default is ERROR.
   * 
   * @param level
   *          an integer
   */
  public static synchronized void setLevel(int level)
  {
    _level = level;
    // The local _level is updated too, because every logging method filters on _level before it
    // forwards to _log4j.
    if (_useLog4j) _log4j.setLevel(level);
  }

  /**
   * Set logging level. Default is ERROR.
   * 
   * @param level
   *          DEBUG, INFO, WARN, ERROR, FATAL or NONE
   */
  public static synchronized void setLevel(String level)
  {  
    // Unrecognised names map to INFO rather than raising an error.
    setLevel(getLevelFromString(level));
  }

  /**
   * Return logging level.
   * 
   * @return logging level
   */
  public static synchronized String getLevel()
  {  
    // Throws if the reported level is outside 0 to 5.
    return LEVEL_TO_STRING[getLevelInt()];
  }

  /**
   * Return logging level.
   * 
   * @return logging level Integer
   */
  public static synchronized int getLevelInt()
  {  
    // When forwarding is on, the level reported comes from the forwarded logger, not from _level.
    if (_useLog4j) return _log4j.getLevel();
    return _level;
  }

  /**
   * Print a fatal error message.
   * 
   * @param message
   *          a message
   */
  public static synchronized void fatal(Object message)
  {  
    if (_level <= FATAL)
    { 
      if (_useLog4j) _log4j.fatal(message);
      else
      { 
        println(_fatal, header(FATAL) + message);
      }
    }// end _level <= FATAL
  }

  /**
   * Print a fatal error message and a Throwable.
   * 
   * @param message
   *          a message
   * @param e
   *          an exception or error
   */
  public static synchronized void fatal(Object message, Throwable e)
  {  
    if (_level <= FATAL)
    {
      if (_useLog4j) _log4j.fatal(message, e);
      else
      {
        // A null message is skipped but the Throwable is still printed. Its toString gets its own
        // header line, followed by the stack trace.
        if (message != null) println(_fatal, header(FATAL) + message);
        if (e != null)
        {
          println(_fatal, header(FATAL) + e);
          e.printStackTrace(_fatal);
        }
      }
    } 
  }

  /**
   * Print an error message in error level.
   * 
   * @param message
   *          a message
   */
  public static synchronized void error(Object message)
  {
      // Only the one-argument error, warn, info and debug methods skip null messages locally. When
      // forwarding is on, a null message is passed through unchanged.
      if (_level > ERROR)
      {  
           return;
      }
      if (_useLog4j) _log4j.error(message);
      else if (message != null) println(_error, header(ERROR) + message);

  }

  /**
   * Print a message in error level.
   * 
   * @param t
   *          a Throwable to be logged
   */
  public static synchronized void error(Throwable t)
  {  
    // Delegates with a null message, so only the Throwable is printed.
    error(t, null);
  }

  /**
   * Print a message in error level.
   * 
   * @param message
   *          a message
   * @param t
   *          a Throwable to be logged
   */
  public static synchronized void error(String message, Throwable t)
  {  
    error(t, message);
  }

  /**
   * Print a message in error level.
   * 
   * @param t
   *          a Throwable to be logged
   * @param message
   *          a message
   */
  public static synchronized void error(Throwable t, String message)
  {  
    if (_level > ERROR) {
           return;
    } else
    {
      if (_useLog4j) _log4j.error(message, t);
      else
      {
        if (message != null) println(_error, header(ERROR) + message);
        if (t != null)
        {
          println(_error, header(ERROR) + t);
          t.printStackTrace(_error);
        }
      }
    }
  }

  /**
   * This method prints the given bytes array in debug level.
   * 
   * @param bytes
   *          a byte array
   */
  public static synchronized void hexDump(byte[] bytes)
  {  
    // A null array is ignored. Dumping happens only at DEBUG level.
    if (_level > DEBUG || bytes == null) return;
    else
    {
      if (_useLog4j)
      {
        // When forwarding is on, HexDumper gets both the debug stream and the forwarded logger.
        HexDumper.hexDump(bytes, _debug, _log4j);
        return;
      } 
      HexDumper.hexDump(bytes, _debug);
    }
  }

  /**
   * This method prints the given bytes array in debug level.
   * 
   * @param bytes
   *          a byte array
   * @param off
   *          the offset in the byte array
   * @param len
   *          the length of the bytes array
   */
  public static synchronized void hexDump(byte[] bytes, int off, int len)
  {  
    if (_level > DEBUG || bytes == null) return;
    else
    {
      if (_useLog4j)
      {
        HexDumper.hexDump(bytes, off, len, _debug, _log4j);
        return;
      }
      HexDumper.hexDump(bytes, off, len, _debug);
    }
  }

  /**
   * Print a message in debug level.
   * 
   * @param message
   *          a message
   */
  public static synchronized void debug(Object message)
  {
 	    if (_level > DEBUG)
	    {
	            return;
	    } 
	    else 
	    {
	      if (_useLog4j) _log4j.debug(message);
	      else if (message != null) println(_debug, header(DEBUG) + message);
	    }

  }

  /**
   * Print a message in debug level, in the following format: <br>
   * {@code <} name {@code >} = {@code <} value {@code >}
   * 
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(String name, String value)
  {  
    if (_level > DEBUG) return;

    // Null name or value values render as "null" through string concatenation, so str is never
    // null here.
    String str = "<" + name + ">" + " = <" + value + ">";
    if (_useLog4j) _log4j.debug(str);

    else if (str != null) println(_debug, header(DEBUG) + str);
  }

  /**
   * Print a message in debug level, in the following format: <br>
   * {@code <} name {@code >} = {@code <} value {@code >}
   * 
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(String name, int value)
  {  
    if (_level > DEBUG)
    {
      return;
    }
    else
    {
      String str = "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message in debug level, in the following format: <br>
   * {@code <} name {@code >} = {@code <} value {@code >}
   * 
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(String name, boolean value)
  {  
    if (_level > DEBUG)
    {
      return;
    }
    else
    {
      String str = "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message in debug level, in the following format: <br>
   * {@code <} name {@code >} = {@code <} value {@code >}
   * 
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(String name, double value)
  {  
    if (_level > DEBUG)
      return;
    else
    {
      String str = "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message containing the class name of the given object in debug
   * level, in the following format: <br>
   * ({@code <}class name{@code >}) name
   * 
   * @param app
   *          a Java object
   * @param name
   *          the name of the object
   */
  public static synchronized void debug(Object app, String name)
  {  
    if (_level > DEBUG) return;
    else
    {
      // app must not be null, because its class name is read.
      String str = "(" + app.getClass().getName() + ") " + name;
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message containing the class name of the given object in debug
   * level, in the following format: <br>
   * ({@code <}class name{@code >}) {@code <}name{@code >} = {@code <}value
   * {@code >}
   * 
   * @param app
   *          a Java object
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(Object app, String name, Object value)
  {  
    if (_level > DEBUG) return;
    else
    {
      String str = "(" + app.getClass().getName() + ") " + "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message containing the class name of the given object in debug
   * level, in the following format: <br>
   * ({@code <}class name{@code >}) {@code <}name{@code >} = {@code <}value
   * {@code >}
   * 
   * @param app
   *          a Java object
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(Object app, String name, int value)
  {  
    if (_level > DEBUG) return;
    else
    {
      String str = "(" + app.getClass().getName() + ") " + "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message containing the class name of the given object in debug
   * level, in the following format: <br>
   * ({@code <}class name{@code >}) {@code <}name{@code >} = {@code <}value
   * {@code >}
   * 
   * @param app
   *          a Java object
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(Object app, String name, boolean value)
  {  
    if (_level > DEBUG) return;
    else
    {
      String str = "(" + app.getClass().getName() + ") " + "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a message containing the class name of the given object, in debug
   * level, in the following format: <br>
   * ({@code <}class name{@code >}) {@code <}name{@code >} = {@code <}value
   * {@code >}
   * 
   * @param app
   *          a Java object
   * @param name
   *          the name of the object
   * @param value
   *          the value of the object
   */
  public static synchronized void debug(Object app, String name, double value)
  {  
    if (_level > DEBUG) return;
    else
    {
      String str = "(" + app.getClass().getName() + ") " + "<" + name + ">" + " = <" + value + ">";
      if (_useLog4j) _log4j.debug(str);

      else if (str != null) println(_debug, header(DEBUG) + str);
    }

  }

  /**
   * Print a Throwable in debug level
   * 
   * @param t
   *          a Throwable
   */
  public static synchronized void debug(Throwable t)
  {
	    if (_level > DEBUG) return;
	    else
	    {
	      // The forwarded logger receives a null message together with the Throwable.
	      if (_useLog4j) _log4j.debug(null, t);
	      else if (t != null)
	      {
	        println(_debug, header(DEBUG) + t);
	        t.printStackTrace(_debug);
	      }
	    }

  }

  /**
   * Print a message and a Throwable, in debug level
   * 
   * @param message
   *          a message
   * @param t
   *          a Throwable
   */
  public static synchronized void debug(Object message, Throwable t)
  {
	    if (_level > DEBUG)
	    {
	      return;
	    }
	    else
	    {
	      if (_useLog4j) _log4j.debug(message, t);
	      else
	      {
	        if (message != null) println(_debug, header(DEBUG) + message);
	        if (t != null)
	        {
	          println(_debug, header(DEBUG) + t);
	          t.printStackTrace(_debug);
	        }
	      }
	    }

  }

  /**
   * Print a message and a Throwable, in warn level
   * 
   * @param message
   *          a message
   * @param t
   *          a Throwable
   */
  public static synchronized void warn(String message, Throwable t)
  {  
    if (_level > WARN)
    {
      return;
    }
    else
    {
      if (_useLog4j) _log4j.warn(message, t);
      else
      {
        if (message != null) println(_warn, header(WARN) + message);
        if (t != null)
        {
          println(_warn, header(WARN) + t);
          t.printStackTrace(_warn);
        }
      }
    }

  }

  /**
   * Print a Throwable in warn level
   * 
   * @param t
   *          a Throwable
   */
  public static synchronized void warn(Throwable t)
  {  
    if (_level > WARN)
    {
      return;
    } else
    {
      if (_useLog4j) _log4j.warn(null, t);
      else if (t != null)
      {
        // print is used here without println's flush, so the header and the Throwable text share a
        // line with the first stack-trace line.
        _warn.print(header(WARN) + t);
        t.printStackTrace(_warn);
      }
    }

  }

  /**
   * Print a message in warn level
   * 
   * @param message
   *          a message object
   */
  public static synchronized void warn(Object message)
  {
      if (_level > WARN) return;
      if (_useLog4j) _log4j.warn(message);
      else if (message != null) 
      {
        println(_warn, header(WARN) + message);
      }

  }

  /**
   * Print a message in info level.
   * 
   * @param message
   *          a message
   */
  public static synchronized void info(Object message)
  {
    if (_level > INFO) return;
    else
    {
      if (_useLog4j) _log4j.info(message);
      else if (message != null) println(_info, header(INFO) + message);

    }
  }

  /**
   * Print a message in info level.
   * 
   * @param message
   *          a message
   * @param t
   *          a Throwable to be logged
   */
  public static synchronized void info(Object message, Throwable t)
  {  
    if (_level > INFO)
    {
      return;
    } else
    {
      if (_useLog4j) _log4j.info(message, t);
      else
      {
        if (message != null) println(_info, header(INFO) + message);
        if (t != null)
        {
          println(_info, header(INFO) + t);
          t.printStackTrace(_info);
        }
      }
    }

  }

  /**
   * Set the output for logging messages of the specified level. "stdout" is
   * defined for <code>System.out</code>. "stderr" is defined for
   * <code>System.err</code>. Otherwise, the parameter is treated as a file
   * name.
   * 
   * @param level
   *          INFO, DEBUG, WARN, ERROR, FATAL, or NONE
   * @param filename
   * @exception IllegalArgumentException
   *              if any parameters are invalid
   */
  public static synchronized void setOutputStream(String level, String filename)
  {  
    // The current stream for that level is closed once the new one is open, unless it is stdout
    // or stderr. A file name that cannot be opened leaves the level's stream as it was.
    if (level.equalsIgnoreCase("INFO")) { 
    	_info = getStream(_info, filename);
    }
    else if (level.equalsIgnoreCase("DEBUG")) {
    	_debug = getStream(_debug, filename);
    }
    else if (level.equalsIgnoreCase("WARN")) {
    	_warn = getStream(_warn, filename); 
    }
    else if (level.equalsIgnoreCase("ERROR")) {
    	_error = getStream(_error, filename);
    }
    else if (level.equalsIgnoreCase("FATAL")) {
    	_fatal = getStream(_fatal, filename);
    }
    else if (level.equalsIgnoreCase("NONE")) return;
    else {
      // The warning is logged before throwing, so it only appears when WARN output is enabled.
      warn("Unknown logging level.");
      throw new IllegalArgumentException("Unknown logging level.");
    }
  }

  /**
   * Set all the output streams for logging messages.
   * 
   * @param stream
   *          Print stream
   */
  public static synchronized void setAllOutputStreams(PrintStream stream)
  {
    // All levels then share one stream. The previous streams are not closed.
    _info = stream;
    _debug = stream;
    _warn = stream;
    _error = stream;
    _fatal = stream;
  }

  /**
   * Return the output stream for logging messages of the specified level.
   * 
   * @param level
   *          INFO, DEBUG, WARN, ERROR, FATAL, or NONE
   * @return output stream (if level is NONE, the return value is null)
   * @exception IllegalArgumentException
   *              if the level is unknown
   */
  public static synchronized PrintStream getOutputStream(String level)
  {  
    if (level.equalsIgnoreCase("INFO")) return _info;
    else if (level.equalsIgnoreCase("DEBUG")) return _debug;
    else if (level.equalsIgnoreCase("WARN")) return _warn;
    else if (level.equalsIgnoreCase("ERROR")) return _error;
    else if (level.equalsIgnoreCase("FATAL")) return _fatal;
    else if (!level.equalsIgnoreCase("NONE")) {
      warn("Unknown logging level.");
      throw new IllegalArgumentException("Unknown logging level.");
    }
    // Reached only for NONE.
    return null;
  }

  /**
   * Set the output stream for logging messages of the specified level.
   * 
   * @param level
   *          INFO, DEBUG, WARN, ERROR, FATAL, or NONE
   * @param stream
   *          new stream
   * @exception IllegalArgumentException
   *              if any parameters are invalid
   */
  public static synchronized void setOutputStream(String level, PrintStream stream)
  {
    if (level.equalsIgnoreCase("INFO")) { 
    	_info = stream;
    }
    else if (level.equalsIgnoreCase("DEBUG")) {
    	_debug = stream;
    }
    else if (level.equalsIgnoreCase("WARN")) {
    	_warn = stream;
    }
    else if (level.equalsIgnoreCase("ERROR")) {
    	_error = stream;
    }
    else if (level.equalsIgnoreCase("FATAL")) {
    	_fatal = stream;
    }
    else if (level.equalsIgnoreCase("NONE")) { }
    else {
      warn("Unknown logging level.");
      throw new IllegalArgumentException("Unknown logging level.");
    }
  }

  /**
   * Get the output for logging messages of the specified level. "stdout" is
   * returned when the PrintStream represents <code>System.out</code>. "stderr"
   * is returned when the PrintStream represents <code>System.err</code>.
   * Otherwise, "FileOutputStream" is returned.
   * 
   * @param level
   *          INFO, DEBUG, WARN, ERROR, FATAL, or NONE
   */
  public static synchronized String getOutputStreamAsString(String level)
  {
    // Unknown names fall back to INFO. The current stream of the level is read.
    int levelInt = getLevelFromString(level);

    PrintStream stream = getOutputStream(LEVEL_TO_STRING[levelInt].trim());

    if (stream == System.out)
      return "stdout";
    if (stream == System.err)
      return "stderr";

    return "FileOutputStream";
  }

  /**
   * Update logger configuration (i.e. config/Logger.prop)
   */
  public static synchronized void updateLoggerConfig()
  {  
    // A missing or unreadable file leaves the defaults as they are: the exception is caught and
    // ignored.
    BufferedInputStream in = null;
    try
    {
      in = new BufferedInputStream(new FileInputStream(LOGGER_CONFIG_FILE));
      Properties props = new Properties();

      props.load(in);

      in.close();
      in = null;

      String level = props.getProperty("level");
      // Without a "level" key, no stream settings are read either.
      if(level == null)
      {
              return;
      }
      // Unrecognised level values leave _level unchanged, but the stream settings below are still
      // applied.
      if (level.equalsIgnoreCase("info")) _level = INFO;
      else if (level.equalsIgnoreCase("debug")) _level = DEBUG;
      else if (level.equalsIgnoreCase("warn")) _level = WARN;
      else if (level.equalsIgnoreCase("error")) _level = ERROR;
      else if (level.equalsIgnoreCase("fatal")) _level = FATAL;
      else if (level.equalsIgnoreCase("none")) _level = NONE;

      // Each *_stream value is "stdout", "stderr" or a file name, and the file is opened for
      // overwriting. A level whose key is missing keeps its stream.
      String filename = props.getProperty("info_stream");
      _info = getStream(_info, filename);

      filename = props.getProperty("debug_stream");
      _debug = getStream(_debug, filename);

      filename = props.getProperty("warn_stream");
      _warn = getStream(_warn, filename);

      filename = props.getProperty("error_stream");
      _error = getStream(_error, filename);

      filename = props.getProperty("fatal_stream");
      _fatal = getStream(_fatal, filename);
    }
    catch (AccessControlException e)
    {
    }
    catch (IOException e)
    {
    }
  } // updateLoggerConfig()

  // PRIVATE //

  private static void println(PrintStream out, String str)
  {
    // Flushing after every line keeps output in order when stdout and stderr are interleaved or
    // written to files.
    out.println(str);
    out.flush();
  }

  private static int getLevelFromString(String level)
  {  
    // Lookup is case-insensitive because the name is upper-cased first. A null name throws.
    String levelUpper = level.toUpperCase();
    String levelInString = (String) _stringToLevel.get(levelUpper);
    if (levelInString==null)
    {
      // unknown level names fall back to INFO
      levelInString = "" + INFO;
    }
    return Integer.parseInt(levelInString);
  }

  private static String header(int level)
  {  
    // A header looks like "1700000000000 [INFO ]  [main] ": epoch milliseconds, the level name and
    // the thread name.
    return System.currentTimeMillis()                 // When
              + " [" + LEVEL_TO_STRING[level] + "] "  // Which level
              + " [" + Thread.currentThread().getName() + "] "; // Which thread
  }

  /**
   * Return an open stream pointing to resource with specified name. "stdout"
   * and "stderr" are specially treated: <code>System.out</code> is returned
   * for "stdout"; <code>System.err</code> is returned for "stderr".
   */
  private static PrintStream getStream(PrintStream currentStream, String name)
  {
	PrintStream result = null;
    // The old stream is closed only after the new one opens; with no name, or when opening the
    // new one fails, the current stream is kept.
    if (name == null) return currentStream;

    if (name.equalsIgnoreCase("stdout")) result = System.out;
    else if (name.equalsIgnoreCase("stderr")) result = System.err;
    else
      try
      {
        // FileOutputStream truncates any existing file of that name.
        result = new PrintStream(new FileOutputStream(name));
      }
      catch (IOException ex)
      {
        System.err.println("The Log file specified in Logger.xml is not valid:" + name);
        return currentStream;
      }

    close(currentStream);
    return result;
  }

  /**
   * Close the stream
   */
  private static void close(PrintStream s)
  {
    // stdout and stderr are never closed, because other code shares them.
    if (s == null || s == System.out || s == System.err) return;
    s.close();
  }
}
