/*
 * Implements AppLogger on top of SLF4J: one instance is created in the static initializer and
 * handed out by getLogger. Each call passes the message as the argument of a "{}" pattern, so
 * braces inside the message are never read as placeholders. SLF4J has no fatal level, so fatal
 * goes to error.
 */
package com.fenbetix.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide adapter that forwards every level to the single SLF4J logger named
 * "com.fenbetix".
 */
final class Slf4jLogger implements AppLogger {
    static AppLogger instance;
    
    static {
        instance = new Slf4jLogger();
    }
    
    public static AppLogger getLogger() {
        return instance;
    }
    
    Logger logger;
    /**
     * The logger name is fixed, so every user of this adapter shares one SLF4J logger and its
     * configuration.
     */
    Slf4jLogger() {
        logger = LoggerFactory.getLogger("com.fenbetix");
    }
    @Override
    public void fatal(Object msg) {
        logger.error("{}", msg);
    }
    @Override
    public void fatal(Object msg, Throwable error) {
        // A Throwable after the single placeholder argument is logged by SLF4J as the exception,
        // with its stack trace.
        logger.error("{}", msg, error);
    }        
    @Override
    public void error(Object msg) {
        logger.error("{}", msg);
    }
    @Override
    public void error(Object msg, Throwable error) {
        logger.error("{}", msg, error);
    }
    @Override
    public void error(Throwable error) {
        logger.error("{}", error);
    }
    @Override
    public void debug(Object msg) {
        logger.debug("{}", msg);
    }
    @Override
    public void debug(Object msg, Throwable error) {
        logger.debug("{}", msg, error);
    }
    @Override
    public void warn(Object msg) {
        logger.warn("{}", msg);
    }
    @Override
    public void warn(Object msg, Throwable error) {
        logger.warn("{}", msg, error);
    }
    @Override
    public void info(Object msg) {
        logger.info("{}", msg);
    }
    @Override
    public void info(Object msg, Throwable error) {
        logger.info("{}", msg, error);
    }
    @Override
    public int getLevel() {
        if(Logger2.checkMode != 0)
            return logger.isDebugEnabled() ? 1 : 0;
        // 0 = debug, 1 = info, 2 = warn, 3 = error, 4 = fatal, 5 = none
        int levelIndex = 0;
        // Walks from most to least verbose and returns the index of the first enabled level: debug
        // off and info on returns 1; if no level is enabled the count ends at 5.
        if(logger.isDebugEnabled()) 
            return levelIndex;
        else {
            levelIndex++;
            if(logger.isInfoEnabled())
                return levelIndex;
            else {
                levelIndex++;
                if(logger.isWarnEnabled())
                    return levelIndex;
                else {
                    levelIndex++;
                    if(logger.isErrorEnabled())
                        return levelIndex;
                    else {
                        levelIndex++;
                        if(logger.isErrorEnabled())
                            return levelIndex;
                        levelIndex++;
                    }
                }
            }
        }
        return levelIndex;
    }
    @Override
    public void setLevel(int level) {
    }
}
