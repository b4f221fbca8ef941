package com.fenbetix.util.config;

import com.fenbetix.util.Logger;

import javax.management.ObjectName;

/**
 * Manages the logger configuration. This is an MBean that
 * allows to read/modify the logging settings.
 */
public class LoggerConfigManager implements LoggerConfigManagerMBean
{
    /**
     * The MBean must be registered under this name for clients to find it. If building the
     * ObjectName failed, OBJECT_NAME would stay null.
     */
    public static final String OBJECT_NAME_STR = "fenbeTix:name=LoggerConfigManager";
    public static ObjectName OBJECT_NAME;
    static
    {
        OBJECT_NAME = null;
        try
        {
            OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
        }
        catch(Exception e)
        {
        }
    }

    public LoggerConfigManager()
    {
    }
    /**
     * Sets the logging level at runtime.
     *
     * @param levelString - the new logging level
     */
    public void setLevel(String levelString)
    {
        // The message is logged before the change, so it is filtered by the old level.
        Logger.info("Set new logging level: "+levelString);
        Logger.setLevel(levelString);
    }

    /**
     * Get the current level of logging
     */
    public String getLevel()
    {
        return Logger.getLevel();
    }

    /*------------ Output stream settings ------------*/
    /**
     * Sets the output stream setting of the corresponding logger.
     *
     * @param levelString
     *      Name of the logger
     * @param streamString
     *      Definition of the stream
     */
    public void setOutputStream(String levelString, String streamString)
    {
        // The message is logged before the change, so it goes to the current stream setting.
        Logger.info("setOutputStream for logging level : "+levelString + ", stream : " + streamString);
        Logger.setOutputStream(levelString, streamString);
    }

    /**
     * Get the output stream of a corresponding logger, in String format
     *
     * @param levelString
     *      Name of the logger
     */
    public String getOutputStream(String levelString)
    {
        return Logger.getOutputStreamAsString(levelString);
    }

}
