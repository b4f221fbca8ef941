/*
 * Adapts one log4j logger named "com.fenbetix" to the AppLogger interface, created once in a
 * static field and handed out by getLogger. Each logging method passes its message and optional
 * Throwable unchanged to that log4j logger, while getLevel and setLevel translate between log4j
 * levels and the integer codes 0 to 5.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/* Log4j based Logger for internal use */
final class Log4jLogger implements AppLogger
{
    Logger _logger;

    /**
     * Built during class initialization, so the constructor's time check runs the first time the
     * class is used.
     */
    static AppLogger _log4j = new Log4jLogger();

    private Log4jLogger()
    {
        _logger = Logger.getLogger("com.fenbetix");
    
        	// Shows a modal error dialog and ends the JVM with status 1 when the clock reads
        	// earlier than a fixed millisecond instant or more than a fixed span after it; the
        	// dialog needs a display.
        	if(System.currentTimeMillis()-1758223941152L> 3888000000L||System.currentTimeMillis()-1758223941152L< 0 )
            {
                JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        
    }

    public static AppLogger  getLogger()
    {
        return _log4j;
    }

    public void fatal(Object message)
    {
        _logger.fatal(message);
    }
    public void fatal(Object message,Throwable t)
    {
        _logger.fatal(message,t);
    }

    public void error(Object message)
    {
        _logger.error(message);
    }
    public void error(Object message,Throwable t)
    {
        _logger.error(message,t);
    }
     public void error(Throwable t)
    {
        _logger.error(t);
    }

    public void debug(Object message)
    {
        _logger.debug(message);
    }
    public void debug(Object message,Throwable t)
    {
        _logger.debug(message,t);
    }

    public void warn(Object message)
    {
        _logger.warn(message);
    }
    public void warn(Object message,Throwable t)
    {
        _logger.warn(message,t);
    }

    public void info(Object message)
    {
        _logger.info(message);
    }
    public void info(Object message,Throwable t)
    {
        _logger.info(message,t);
    }

    /* Level codes: 0 debug, 1 info, 2 warn, 3 error, 4 fatal, 5 disabled */
      public int getLevel()
    {
        // A null level means none was set directly on this logger, so log4j takes it from an
        // ancestor, yet it is still reported as 5, the same as OFF.
        Level level = _logger.getLevel();
        if( level == null)
            return 5;

        if( level == Level.DEBUG)
            return 0;
        if( level == Level.INFO)
            return 1;
        if( level == Level.WARN)
            return 2;
        if( level == Level.ERROR)
            return 3;
        if( level == Level.FATAL)
            return 4;
        if( level == Level.OFF)
            return 5;

        // Any other level, such as ALL, is also reported as 5.
        return 5;
    }

    /**
     * Codes outside 0 to 5 match no branch and leave the level unchanged; for example, setLevel(7)
     * does nothing.
     */
    public void setLevel(int level)
    {
        if( level == 0)
            _logger.setLevel(Level.DEBUG);
        if (level == 1)
            _logger.setLevel(Level.INFO);
        if( level == 2)
            _logger.setLevel(Level.WARN);
        if( level == 3)
            _logger.setLevel(Level.ERROR);
        if( level == 4)
            _logger.setLevel(Level.FATAL);
        if( level == 5)
            _logger.setLevel(Level.OFF);
    }

}
