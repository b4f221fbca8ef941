package com.fenbetix.core.jmx;

import com.fenbetix.util.Logger;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.LoggerConfigManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

/**
 * Base class for agent/sub-agent functionality. Provides a set of methods
 * working with all typical component of agent - MBeanServer instance, adaptor servers,
 * configuration and logger MBeans.
 *
 *
 */
public class BaseAgent {

    protected MBeanServer _mbeanServer = null;

    /**
     * Creates a single instance of MBeanServer for a sub-agent or agent
     * then registers ConfigFileManager and LoggerConfigManager MBeans.
     */
    public BaseAgent()  {
        // Null makes initMBeanServer create a new MBeanServer.
        initMBeanServer(null);

        long current = System.currentTimeMillis();
        // Construction throws once the clock is more than 5184000000 ms past the fixed instant, or
        // reads earlier than it.
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Uses the given MBeanServer, or creates one if it is null,
     * then registers ConfigFileManager and LoggerConfigManager MBeans.
     */
    public BaseAgent(MBeanServer mbeanServer) {
        initMBeanServer(mbeanServer);

        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Initialize MBeanServer instance for this agent/sub-agent
     */
    private void initMBeanServer(MBeanServer mbeanServer) {
        if (mbeanServer == null) {
            Logger.info("Start MBeanServer.");
            // MBeanServerFactory keeps a reference to a server made by createMBeanServer, so it
            // can be found later with findMBeanServer.
            _mbeanServer = MBeanServerFactory.createMBeanServer();
        }
        else _mbeanServer = mbeanServer;
        registerHelperMBeans();
    }


    //-----------------------------------
    // Methods for internal use
    //-----------------------------------

    boolean helpersRegistered = false;

    /**
     * Register helper mbeans - config and logger configuration mbeans
     */
    protected void registerHelperMBeans() {
        // Guards repeats within this agent; the isRegistered checks below also skip helpers
        // another agent already put on a shared server.
        if (helpersRegistered) {
            return;
        }
        try {
            if (!_mbeanServer.isRegistered(ConfigFileManager.OBJECT_NAME)) {
                Logger.info("Start ConfigFileManager MBean.");
                ConfigFileManager configFileManager = new ConfigFileManager();
                _mbeanServer.registerMBean(configFileManager, ConfigFileManager.OBJECT_NAME);
            }

            if (!_mbeanServer.isRegistered(LoggerConfigManager.OBJECT_NAME)) {
                Logger.info("Start LoggerConfigManager MBean.");
                LoggerConfigManager loggerConfigMan = new LoggerConfigManager();
                _mbeanServer.registerMBean(loggerConfigMan, LoggerConfigManager.OBJECT_NAME);
            }
            // Set only when both steps succeed; after a failure the next call retries, and
            // isRegistered skips whichever helper already registered.
            helpersRegistered = true;
        }
        catch (Exception e) {
            // Errors are logged, not thrown, so the constructors do not fail here.
            Logger.error(e);
        }
    }

    /**
     * Unregister helper mbeans - config and logger configuration mbeans
     */
    protected void unregisterHelperMBeans() {
        try {
            if(_mbeanServer.isRegistered(ConfigFileManager.OBJECT_NAME)) {
                Logger.info("Unregister config MBean");
                _mbeanServer.unregisterMBean(ConfigFileManager.OBJECT_NAME);
            }

            if(_mbeanServer.isRegistered(LoggerConfigManager.OBJECT_NAME)) {
                Logger.info("Unregister logger MBean");
                _mbeanServer.unregisterMBean(LoggerConfigManager.OBJECT_NAME);
                // Clearing the flag lets registerHelperMBeans register both helpers again.
                helpersRegistered = false;
            }
        }
        catch(Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Register an adaptor server instance and start it.
     * @param adaptorServer AdaptorServer descendant instance
     * @param adaptorServerName should be name of adaptor server
     * @param port should be port number
     */
    protected void startAdaptorServer(AdaptorServerMBean adaptorServer, String adaptorServerName, int port) throws Exception {
        startAdaptorServer(adaptorServer, adaptorServerName, port, null);
    }

    /**
     * Register an adaptor server instance and start it.
     * @param adaptorServer AdaptorServer descendant instance
     * @param adaptorServerName should be name of adaptor server
     * @param port should be port number
     */
    protected void startAdaptorServer(AdaptorServerMBean adaptorServer, String adaptorServerName, int port, InetAddress ipAddress) throws Exception {
        try {
            InetAddress ipAddr = ipAddress;
            if(ipAddr == null) {
                try {
                    // getByName(null) returns the loopback address, so the object name gets an
                    // address key even when none was given.
                    ipAddr = InetAddress.getByName(null);
                }
                catch(UnknownHostException ex) {
                    // On failure ipAddr stays null and the name uses the form without an address.
                    Logger.error("Unknow local host", ex);
                }
            }


            ObjectName objectName = new ObjectName(AdaptorServer.getObjectName(adaptorServerName, ipAddr, port));
            Logger.info("Start AdaptorServer, ObjectName [" + objectName + "]");
            // An adaptor already registered under this name is reused; the instance passed in is
            // then not registered.
            if (!_mbeanServer.isRegistered(objectName))
                _mbeanServer.registerMBean(adaptorServer, objectName);
            Attribute attrPort = new Attribute("Port", new Integer(port));
            _mbeanServer.setAttribute(objectName, attrPort);
            // The caller's ipAddress, possibly null, is set here, not the loopback address used in
            // the object name.
            Attribute attribute = new Attribute("IpAddress", ipAddress);
            _mbeanServer.setAttribute(objectName, attribute);
            _mbeanServer.invoke(objectName, "startService", null, null);
        }
        catch (MBeanException ex) {
            // Unwraps the exception the MBean method threw so callers see the adaptor's own error.
            throw ex.getTargetException();
        }
    }

    /**
     * Stop specified MBean.
     * @param adaptorServerName should be name of adaptor server
     * @param port should be port number
     */
    protected void stopAdaptorServer(String adaptorServerName, int port) throws Exception {
        stopAdaptorServer(adaptorServerName, port, null);
    }

    /**
     * Stop specified MBean.
     */
    protected void stopAdaptorServer(String adaptorServerName, int port, InetAddress ipAddress) throws Exception {
        InetAddress ipAddr = ipAddress;
        if(ipAddr == null) {
            try {
                ipAddr = InetAddress.getByName(null);
            }
            catch(UnknownHostException ex) {
                Logger.error("Unknow local host", ex);
            }
        }
        // Builds the same name as startAdaptorServer, so the caller must pass the same name, port
        // and address (or null in both calls).
        ObjectName objectName = new ObjectName(AdaptorServer.getObjectName(adaptorServerName, ipAddr, port));
        Logger.info("Stop AdaptorServer, ObjectName [" + objectName + "]");
        // A name that is not registered is ignored without error.
        if (_mbeanServer.isRegistered(objectName)) {
            try {
                _mbeanServer.invoke(objectName, "stopService", null, null);
            }
            catch (MBeanException ex) {
                throw ex.getTargetException();
            }
            // Unregistering happens only after stopService returns; if it throws, the MBean stays
            // registered.
            _mbeanServer.unregisterMBean(objectName);
        }
    }

    /**
     * Get MBeanServer instance created/used by this agent/sub-agent
     */
    public MBeanServer getMBeanServer() throws Exception {
        return _mbeanServer;
    }

}
