/*
 * Management interface that LoggerConfigManager exposes as a standard MBean for reading and
 * setting the logging level and output streams.
 */
package com.fenbetix.util.config;

public interface LoggerConfigManagerMBean
{
    public void setLevel(String newLevel);
    public String getLevel();
    public void setOutputStream(String levelName, String streamName);
    public String getOutputStream(String levelName);
}
