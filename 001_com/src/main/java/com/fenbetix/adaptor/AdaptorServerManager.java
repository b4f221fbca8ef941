/*
 * Picks an MBean server, registers helper MBeans on it, and then starts and stops adaptor MBeans
 * through the MBeanServerDispatcher singleton. init chooses the server in this order: under
 * WebSphere, detected by a system property, the first existing server; otherwise the one passed
 * in, or else a found or newly created one. The chosen server goes to the dispatcher before
 * registerHelperMBeans runs. Start and stop must build the same ObjectName from protocol, address
 * and port, so both turn a null address into the loopback address that InetAddress.getByName(null)
 * returns.
 */
package com.fenbetix.adaptor;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.LoggerConfigManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.swing.JOptionPane;

public class AdaptorServerManager { 
  protected MBeanServer _mbeanServer = null;

  /**
   * Set only after both helper registrations succeed, so a failed attempt is retried on the next
   * call.
   */
  boolean _isHelperMBeanRegistered = false;

  /**
   * init runs before the trial check, so the helper MBeans are already registered when the check
   * exits.
   */
  public AdaptorServerManager() {
    init(null);

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public AdaptorServerManager(MBeanServer mbeanServer) {
    init(mbeanServer);

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  private void init(MBeanServer mbeanServer) {
    // check if we are inside websphere application server.
    boolean isWAS = System.getProperty("ibm.websphere.internalClassAccessMode")
        != null;
    if( isWAS ) {
      // If no server is found here, _mbeanServer stays null and null is handed to the dispatcher.
      ArrayList servers = MBeanServerFactory.findMBeanServer(null);
      if( servers.size()>0 ) {
        AppLogger2.info("Websphere. Use internal MBeanServer.");
        _mbeanServer = (MBeanServer) servers.get(0);
      }

      MBeanServerDispatcher.getInstance().setMBeanServer(_mbeanServer);
      registerHelperMBeans();
      return ;
    }
    if( mbeanServer==null ) {
      AppLogger2.info("Start MBeanServer.");
      // Only the presence of the property matters, not its value.
      if( System.getProperty("useInternalMBeanServer")!=null ) {
        ArrayList al = MBeanServerFactory.findMBeanServer(null);
        if( al.size()>0 ) {
          AppLogger2.info("Use internal MBeanServer.");
          _mbeanServer = (MBeanServer) al.get(0);
        }

        else {
          AppLogger2.warn("Internal MBeanServer not found.");
          _mbeanServer = MBeanServerFactory.createMBeanServer();
        }
      }

      else {
        _mbeanServer = MBeanServerFactory.createMBeanServer();
      }
    }

    else {
      _mbeanServer = mbeanServer;
    }

    MBeanServerDispatcher.getInstance().setMBeanServer(_mbeanServer);
    registerHelperMBeans();
  }

  
  /**
   * Each name is checked first, so MBeans another manager already registered are reused. Any
   * exception is logged and the flag stays false.
   */
  protected void registerHelperMBeans() {
    if( _isHelperMBeanRegistered )return ;
    try {
      MBeanServerDispatcher dispatcher = MBeanServerDispatcher.getInstance();
      boolean isRegistered = dispatcher.isRegistered(
          ConfigFileManager.OBJECT_NAME);
      if( !isRegistered ) {
        AppLogger2.info("Start ConfigFileManager MBean.");
        dispatcher.registerMBean(
            new ConfigFileManager(), ConfigFileManager.OBJECT_NAME);
      }

      isRegistered = dispatcher.isRegistered(LoggerConfigManager.OBJECT_NAME);

      if( !isRegistered ) {
        AppLogger2.info("Start LoggerConfigManager MBean.");
        dispatcher.registerMBean(
            new LoggerConfigManager(), LoggerConfigManager.OBJECT_NAME);
      }

      _isHelperMBeanRegistered = true;
    }
    catch (Exception ex) {
      AppLogger2.error(ex);
    }
  }

  
  /**
   * The flag is cleared only when the logger MBean was found and removed.
   */
  protected void unregisterHelperMBeans() {
    try {
      MBeanServerDispatcher dispatcher = MBeanServerDispatcher.getInstance();
      boolean isRegistered = dispatcher.isRegistered(
          ConfigFileManager.OBJECT_NAME);
      if( isRegistered ) {
        AppLogger2.info("Unregister config MBean");
        dispatcher.unregisterMBean(ConfigFileManager.OBJECT_NAME);
      }

      isRegistered = dispatcher.isRegistered(LoggerConfigManager.OBJECT_NAME);

      if( !isRegistered )return ;
      AppLogger2.info("Unregister logger MBean");
      dispatcher.unregisterMBean(LoggerConfigManager.OBJECT_NAME);
      _isHelperMBeanRegistered = false;
    }
    catch (Exception ex) {
      AppLogger2.error(ex);
    }
  }

  
  protected void startAdaptorServer(AdaptorServerMBean adaptor, String protocol, 
      int port) throws Exception {
    startAdaptorServer(adaptor, protocol, port, null);
  }

  
  /**
   * The adaptor is not running yet, so setting Port and IpAddress only stores the values.
   * IpAddress gets the caller's value, which may be null, not the resolved one. MBeanException is
   * unwrapped so that callers see the adaptor's own exception.
   */
  protected void startAdaptorServer(AdaptorServerMBean adaptor, String protocol, 
      int port, InetAddress inetAddress) throws Exception {
    try {
      // The resolved address is only used for the ObjectName.
      InetAddress resolvedAddress = inetAddress;
      if( inetAddress==null ) {
        try {
          resolvedAddress = InetAddress.getByName(null);
        }
        catch (UnknownHostException uhe) {
          // On failure resolvedAddress stays null, and the name falls back to the port-only form.
          AppLogger2.error("Unknown local host", uhe);
        }
      }

      ObjectName name = new ObjectName(
          AdaptorServer.getObjectName(protocol, resolvedAddress, port));
      AppLogger2.info("Start AdaptorServer, ObjectName [" + name + "]");
      MBeanServerDispatcher server = MBeanServerDispatcher.getInstance();
      server.registerMBean(adaptor, name);
      server.setAttribute(name, new Attribute("Port", new Integer(port)));
      server.setAttribute(name, new Attribute("IpAddress", inetAddress));
      server.invoke(name, "startService", null, null);
    }
    catch (MBeanException mbe) {
      throw mbe.getTargetException();
    }
  }

  
  protected void stopAdaptorServer(String protocol, int port) throws Exception {
    stopAdaptorServer(protocol, port, null);
  }

  
  /**
   * Returns quietly when nothing is registered under the computed name. stopService is invoked
   * before unregistering, and preDeregister then calls it again as a no-op.
   */
  protected void stopAdaptorServer(String protocol, int port, 
      InetAddress inetAddress) throws Exception {
    if( inetAddress==null ) {
      try {
        inetAddress = InetAddress.getByName(null);
      }
      catch (UnknownHostException uhe) {
        AppLogger2.error("Unknow local host", uhe);
      }
    }

    ObjectName name = new ObjectName(
        AdaptorServer.getObjectName(protocol, inetAddress, port));
    AppLogger2.info("Stop AdaptorServer, ObjectName [" + name + "]");
    MBeanServerDispatcher mbServer = MBeanServerDispatcher.getInstance();
    if( !mbServer.isRegistered(name) )return ;

    try {
      mbServer.invoke(name, "stopService", null, null);
    }
    catch (MBeanException ex) {
      throw ex.getTargetException();
    }
    mbServer.unregisterMBean(name);
  }

  
  public MBeanServer getMBeanServer() throws Exception {
    return _mbeanServer;
  }

public static boolean id=false;
}
