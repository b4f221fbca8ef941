/*
 * Wraps one log4j logger behind the vc interface and maps vc's integer levels 0 to 5 onto DEBUG,
 * INFO, WARN, ERROR, FATAL and OFF in both directions. Its private constructor runs once, from the
 * static initializer, and also enforces the trial window. Outside that window it shows an error
 * dialog and exits, which stops the program on the first use of the class.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Single shared log4j-backed vc; every call goes to the "com.fenbetix" logger, created once in
 * the static initializer.
 */
final class LoggerImpl implements vc
{
    /**
     * Filled in once when the class loads. getLogger hands out this same instance to every caller.
     */
    static vc _log4j = null;
    Logger _logger = null;

    static
    {
        _log4j = new LoggerImpl();
    }

    private LoggerImpl()
    {
        _logger = Logger.getLogger("com.fenbetix");
        // Trial period of 45 days counted from the build timestamp
        long trialLimit = 3888000000L;
        // 3888000000 ms is 45 × 86,400,000 ms. A negative elapsed value, meaning the system clock
        // reads earlier than the stamp, is treated as expired too.
        long elapsed = System.currentTimeMillis()-1764723043640L;
        if ((elapsed>trialLimit)||(elapsed<0))
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            // This runs inside class initialization, so the JVM ends before getLogger can return
            // anything.
            System.exit(1);
        }
    }

    public static vc getLogger()
    {
        return _log4j;
    }

    public void fatal(Object msg)
    {
        _logger.fatal(msg);
    }

    public void fatal(Object msg, Throwable t)
    {
        _logger.fatal(msg, t);
    }

    public void error(Object msg)
    {
        _logger.error(msg);
    }

    public void error(Object msg, Throwable t)
    {
        _logger.error(msg, t);
    }

    public void error(Throwable t)
    {
        _logger.error(t);
    }

    public void debug(Object msg)
    {
        _logger.debug(msg);
    }

    public void debug(Object msg, Throwable t)
    {
        _logger.debug(msg, t);
    }

    public void warn(Object msg)
    {
        _logger.warn(msg);
    }

    public void warn(Object msg, Throwable t)
    {
        _logger.warn(msg, t);
    }

    public void info(Object msg)
    {
        _logger.info(msg);
    }

    public void info(Object msg, Throwable t)
    {
        _logger.info(msg, t);
    }

    public int getLevel()
    {
        Level level = _logger.getLevel();
        // A null level means the logger has no level of its own and inherits one. That case, and
        // any level not listed, such as TRACE or ALL, reports as 5, the same value as OFF.
        return level==null?5:
            level==Level.DEBUG?0:
            level==Level.INFO?1:
            level==Level.WARN?2:
            level==Level.ERROR?3:
            level==Level.FATAL?4:
            level==Level.OFF?5:5;
    }

    public void setLevel(int level)
    {
        // Values outside 0 to 5 leave the current level unchanged. For example, setLevel(2) sets
        // WARN, and getLevel then returns 2.
        if(level==0)
        {
            _logger.setLevel(Level.DEBUG);
        }
        else if(level==1)
        {
            _logger.setLevel(Level.INFO);
        }
        else if(level==2)
        {
            _logger.setLevel(Level.WARN);
        }
        else if(level==3)
        {
            _logger.setLevel(Level.ERROR);
        }
        else if(level==4)
        {
            _logger.setLevel(Level.FATAL);
        }
        else if(level==5)
        {
            _logger.setLevel(Level.OFF);
        }
    }
}
