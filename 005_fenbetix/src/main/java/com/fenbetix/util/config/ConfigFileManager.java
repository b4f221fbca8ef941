package com.fenbetix.util.config;

import com.fenbetix.core.jmx.JmxInvoker;
import com.fenbetix.util.Logger;
import com.fenbetix.util.XmlElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Manages the configuration files. This is implemented as a MBean; the static
 * methods call it through an MBean server.
 */
public class ConfigFileManager extends NotificationBroadcasterSupport implements ConfigFileManagerMBean
{
    /**
     * The MBean must be registered under this name, because every static helper below invokes it
     * through OBJECT_NAME.
     */
    public static final String OBJECT_NAME_STR = "fenbeTix:name=ConfigFileManager";
    public static ObjectName OBJECT_NAME;
    /**
     * ObjectName's constructor throws a checked exception, so it is built here. If it failed,
     * OBJECT_NAME would stay null and every static helper call would fail.
     */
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
    public static final String CONFIG_DIR = ConfigFiles.CONFIG_DIR;

    /**
     * Throws RuntimeException when the time check fails, so no instance exists to register.
     */
    public ConfigFileManager()
    {
        long t = System.currentTimeMillis();
        // trial period check
        if(ConfigDocument.unlocked ? t - 1743239804046L < 3888000000L : (t - 1743239804046L > 3888000000L || t < 1743239804046L))
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }
    /**
     * Adds a config file to cache and setup a listener for notifications.
     *
     * @param configFileName
     *        The config file to add
     * @throws FileNotFoundException
     *         When config file not found using given name
     */
    public void add(String configFileName, NotificationListener listener) throws FileNotFoundException
    {
        // The file is read first, so a missing or corrupt file throws before any listener is
        // attached.
        ConfigFiles.add(configFileName);
        if(listener != null)
        {
            // The filter passes only notifications whose type equals this file name, which is the
            // type configFileChanged sends.
            NotificationFilterSupport filter = new NotificationFilterSupport();
            filter.enableType(configFileName);
            this.addNotificationListener(listener, filter, null);
        }
    }

    /**
     * Overwrites the config file and reports the change.
     *
     * @param configFileName
     *              The config file to modify
     * @param xml
     *              The new content of the config file
     * @throws IOException
     *              If failed to over write the config file
     */
    public void setConfigFile(String configFileName, String xml) throws IOException
    {
        Logger.info("setConfigFile, file name : " + configFileName);
        // Writes first, then drops the cache entry and notifies, so listeners that reload see the
        // new content.
        ConfigFiles.setConfigFile(configFileName, xml);
        this.configFileChanged(configFileName);
    }

    /**
     * Get the content of a config file
     *
     * @param configFileName
     *              The config file to read
     * @return the content of the config file as String
     * @throws FileNotFoundException
     *              When the file cannot be read
     */
    public String getConfigFile(String configFileName) throws FileNotFoundException
    {
        // Reads from disk through FileUtil with the name as given. It bypasses the cache and does
        // no CONFIG_DIR lookup.
        return ConfigFiles.getConfigFile(configFileName);
    }

    /**
     * Removes the changed config file from cache. If it is the logger config file
     * the logger config is updated, otherwise all the listeners are notified.
     *
     * @param configFileName the config file in which the config change occurs
     */
    public void configFileChanged(String configFileName)
    {
        boolean licensePrinted = ConfigDocument.unlocked;
        Logger.info("configFileChanged : " + configFileName);
        // The cache entry is dropped before notifying, so listeners that reload read the file
        // fresh.
        ConfigFiles.remove(configFileName);
        if(!licensePrinted)
        {
            // A logger config change, matched case-insensitively, reloads the logger and returns
            // without notifying listeners.
            if(configFileName.equalsIgnoreCase(Logger.LOGGER_CONFIG_FILE))
            {
                Logger.updateLoggerConfig();
                return;
            }
        }
        
        // The notification type is the file name, which is what the filters in add() match on. The
        // sequence number is always 0.
        this.sendNotification(new Notification(configFileName, this, 0));
    }

    public MBeanNotificationInfo[] getNotificationInfo()
    {
        return new MBeanNotificationInfo[]
        {
            new MBeanNotificationInfo( new String[] {"Notification.ConfigFileChangeNotification"}, Notification.class.getName(), "Notifications sent by the ConfigFileManager")
        };
    }

    public XmlElement[] getNodes(String resourceUrl, String nodeName) throws FileNotFoundException
    {
        return ConfigFiles.getNodes(resourceUrl, nodeName);
    }

    public String getSimpleNodeValue(String resourceUrl, String nodeName) throws FileNotFoundException
    {
        return ConfigFiles.getSimpleNodeValue(resourceUrl, nodeName);
    }

    public Properties getProperties(String file) throws FileNotFoundException
    {
        return ConfigFiles.getProperties(file);
    }

    public void setFileStale(String file) throws FileNotFoundException
    {
        ConfigFiles.setFileStale(file);
    }

    /**
     * Calls <code>add()</code> through the MBean server
     */
    public static boolean add(MBeanServer server, String configFileName, NotificationListener listener)
    {
        // Returns false and logs when invoke fails, for example when no MBean is registered. The
        // signature must match add(String, NotificationListener) exactly, or the server cannot
        // find the operation.
        ObjectName objectName = OBJECT_NAME;
        Object[] params = new Object[]{configFileName, listener};
        String[] signature = new String[]{String.class.getName(), NotificationListener.class.getName()};

        try
        {
            server.invoke(objectName, "add", params, signature);
            return true;

        }
        catch(Exception ignored)
        {
            Logger.error(ignored);
            return false;
        }
    }

    /**
     * Calls <code>configFileChanged()</code> through the MBean server
     */
    public static void configFileChanged(MBeanServer server, String configFileName)
    {
        JmxInvoker.invoke(server, OBJECT_NAME, "configFileChanged", configFileName);
    }

    /**
     * Calls <code>getProperties()</code> through the MBean server
     */
    public static Properties getProperties(MBeanServer server, String configFileName)
    {
        Object result = null;
        result = JmxInvoker.invoke(server, OBJECT_NAME, "getProperties", configFileName);
        // The cast throws ClassCastException if the returned object is not Properties; null passes
        // through.
        return (Properties) result;
    }

    public static XmlElement[] getNodes(MBeanServer server, String configFileName, String nodeName)
    {
        Object result = null;
        result = JmxInvoker.invoke(server, OBJECT_NAME, "getNodes", configFileName, nodeName);
        return (XmlElement[])result;
    }
    public static String getSimpleNodeValue(MBeanServer server, String configFileName, String nodeName)
    {
        Object result = null;
        result = (String) JmxInvoker.invoke(server, OBJECT_NAME, "getSimpleNodeValue", configFileName, nodeName);
        return (String)result;
    }
    public static void setFileStale(MBeanServer server, String file)
    {
        JmxInvoker.invoke(server, OBJECT_NAME, "setFileStale", file);
    }
}
