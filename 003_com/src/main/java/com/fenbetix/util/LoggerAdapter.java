/*
 * Routes the vc logging calls to one SLF4J logger obtained by name, through a single shared
 * instance created when the class loads. Each message goes in as the argument of a "{}" pattern,
 * so any braces inside the message are printed as they are rather than read as placeholders. The
 * fatal methods map onto error because SLF4J has no fatal level, and getLevel turns the logger's
 * enabled checks into a number.
 */
package com.fenbetix.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapts the vc logging interface onto an SLF4J logger named "com.fenbetix".
 */
final class LoggerAdapter implements vc
{
    /**
     * Set once in the static initializer, so every getLogger caller shares the same adapter and
     * the same underlying logger.
     */
    static vc instance;
    Logger logger;
    
    public static vc getLogger() {
        return LoggerAdapter.instance;
    }
    
    public void fatal(final Object msg) {
        this.logger.error("{}", msg);
    }
    
    public void fatal(final Object msg, final Throwable t) {
        // After the placeholder is filled, a Throwable left as the last argument is logged by
        // SLF4J as the exception, with its stack trace.
        this.logger.error("{}", msg, t);
    }
    
    public void error(final Object msg) {
        this.logger.error("{}", msg);
    }
    
    public void error(final Object msg, final Throwable t) {
        this.logger.error("{}", msg, t);
    }
    
    public void error(final Throwable t) {
        this.logger.error("{}", t);
    }
    
    public void debug(final Object msg) {
        this.logger.debug("{}", msg);
    }
    
    public void debug(final Object msg, final Throwable t) {
        this.logger.debug("{}", msg, t);
    }
    
    public void warn(final Object msg) {
        this.logger.warn("{}", msg);
    }
    
    public void warn(final Object msg, final Throwable t) {
        this.logger.warn("{}", msg, t);
    }
    
    public void info(final Object msg) {
        this.logger.info("{}", msg);
    }
    
    public void info(final Object msg, final Throwable t) {
        this.logger.info("{}", msg, t);
    }
    
    // 0 = debug, 1 = info, 2 = warn, 3 and 4 = error, 5 = nothing enabled
    public int getLevel() {
        // When MibBrowserUtil.z is zero, the checks run from most to least verbose and return at
        // the first level the logger has enabled. For example, a logger set to warn fails the
        // debug and info checks and returns 2.
        int flag = MibBrowserUtil.z;
        int debugEnabled = this.logger.isDebugEnabled() ? 1 : 0;
        if (flag == 0) {
            if (debugEnabled != 0) {
                return 0;
            }
            debugEnabled = this.logger.isInfoEnabled() ? 1 : 0;
        }
        if (flag == 0) {
            if (debugEnabled != 0) {
                return 1;
            }
            debugEnabled = this.logger.isWarnEnabled() ? 1 : 0;
        }
        if (flag == 0) {
            if (debugEnabled != 0) {
                return 2;
            }
            debugEnabled = this.logger.isErrorEnabled() ? 1 : 0;
        }
        if (flag == 0) {
            if (debugEnabled != 0) {
                return 3;
            }
            debugEnabled = this.logger.isErrorEnabled() ? 1 : 0;
        }
        if (flag == 0) {
            if (debugEnabled != 0) {
                return 4;
            }
            debugEnabled = 5;
        }
        return debugEnabled;
    }
    
    /**
     * Does nothing: the level comes only from the SLF4J configuration, so getLevel need not
     * reflect any value passed here.
     */
    public void setLevel(final int level) {
    }
    
    static {
        LoggerAdapter.instance = new LoggerAdapter();
    }
    
    LoggerAdapter() {
        this.logger = LoggerFactory.getLogger("com.fenbetix");
    }
}
