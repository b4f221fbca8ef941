package com.fenbetix.util;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

final class LoggerAdapter implements AppLogger {
    /**
     * A single shared instance built when the class loads, so the license check runs then.
     */
    static AppLogger instance = new LoggerAdapter();

    Logger logger;

    private LoggerAdapter() {
        // All output goes through the single "com.fenbetix" log4j logger.
        logger = Logger.getLogger("com.fenbetix");
        LicenseCheck.go();
        // exits when the license period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public static AppLogger getLogger() {
        return instance;
    }

    /**
     * Log a fatal error.
     */
    public void fatal(Object message) {
        logger.fatal(message);
    }

    /**
     * Log a fatal error.
     */
    public void fatal(Object message, Throwable th) {
        logger.fatal(message, th);
    }

    /**
     * Log a Error.
     */
    public void error(Object message) {
        logger.error(message);
    }

    /**
     * Log a Error.
     */
    public void error(Object message, Throwable th) {
        logger.error(message, th);
    }

    /**
     * Log a Error.
     */
    public void error(Throwable th) {
        logger.error(th);
    }

    public void debug(Object message) {
        logger.debug(message);
    }

    /**
     * Log a debug information.
     */
    public void debug(Object message, Throwable th) {
        logger.debug(message, th);
    }

    /**
     * Log a warning information.
     */
    public void warn(Object message) {
        logger.warn(message);
    }

    /**
     * Log a warning information.
     */
    public void warn(Object message, Throwable th) {
        logger.warn(message, th);
    }

    /**
     * Log an information.
     */
    public void info(Object message) {
        logger.info(message);
    }

    /**
     * Log an information.
     */
    public void info(Object message, Throwable th) {
        logger.info(message, th);
    }

    // levels: 0 debug, 1 info, 2 warn, 3 error, 4 fatal, 5 off
    public int getLevel() {
        // getLevel returns only the level set directly on this logger, not one inherited from a
        // parent.
        Level level = logger.getLevel();
        if (level == null) {
            // An unset level is reported as 5 (off), even though inherited settings may still let
            // messages through.
            return 5;
        } else if (level == Level.DEBUG) {
            return 0;
        } else if (level == Level.INFO) {
            return 1;
        } else if (level == Level.WARN) {
            return 2;
        } else if (level == Level.ERROR) {
            return 3;
        } else if (level == Level.FATAL) {
            return 4;
        } else if (level == Level.OFF) {
            return 5;
        }

        // Any other log4j level, such as TRACE or ALL, is also reported as off.
        return 5;
    }

    /**
     * Inverse of getLevel. For example, 2 sets WARN. Values outside 0 to 5 leave the level
     * unchanged.
     */
    public void setLevel(int level) {
        if (level == 0) {
            logger.setLevel(Level.DEBUG);
        } else if (level == 1) {
            logger.setLevel(Level.INFO);
        } else if (level == 2) {
            logger.setLevel(Level.WARN);
        } else if (level == 3) {
            logger.setLevel(Level.ERROR);
        } else if (level == 4) {
            logger.setLevel(Level.FATAL);
        } else if (level == 5) {
            logger.setLevel(Level.OFF);
        }
    }
}
