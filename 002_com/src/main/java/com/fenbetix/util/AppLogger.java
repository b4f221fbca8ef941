package com.fenbetix.util;

/**
 * Logging facade whose level is an int; the only implementation shown maps 0 to 5 from debug up to
 * off.
 */
interface AppLogger
{
    /**
     * Log a fatal error.
     */
    void fatal(Object message);

    /**
     * Log a fatal error.
     */
    void fatal(Object message, Throwable th);

    /**
     * Log a Error.
     */
    void error(Object message);

    /**
     * Log a Error.
     */
    void error(Object message, Throwable th);

    /**
     * Log a Error.
     */
    void error(Throwable th);

    /**
     * Log a debug information.
     */
    void debug(Object message);

    /**
     * Log a debug information.
     */
    void debug(Object message, Throwable th);

    /**
     * Log a warning information.
     */
    void warn(Object message);

    /**
     * Log a warning information.
     */
    void warn(Object message, Throwable th);

    /**
     * Log an information.
     */
    void info(Object message);

    /**
     * Log an information.
     */
    void info(Object message, Throwable th);

    /**
     * Values outside the implementation's 0 to 5 range are ignored there.
     */
    void setLevel(int level);

    /**
     * The implementation returns 5 (off) when no level is set on the logger.
     */
    int getLevel();
}
