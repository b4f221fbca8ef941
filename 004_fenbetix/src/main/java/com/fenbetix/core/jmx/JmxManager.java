/*
 * Wraps one MBeanServer behind a process-wide singleton and forwards registration, attribute,
 * invocation, listener and metadata calls to it. Each forwarding method first passes the caller's
 * ObjectName through getObjectName, which swaps in the name the server returned at registration,
 * so callers can keep using the name they asked for. setMBeanServer must be called before any
 * other method; until then every forwarding call dereferences a null server.
 */
package com.fenbetix.core.jmx;

import java.util.Hashtable;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class JmxManager {
  /**
   * Maps the name a caller registered under to the ObjectName the server returned; only
   * registerMBean adds entries and only unregisterMBean removes them. Hashtable throws
   * NullPointerException on a null key, so every method taking a name rejects null.
   */
  private Hashtable registeredNames = new Hashtable();
  private MBeanServer mbeanServer = null;
  /**
   * Created eagerly when the class initializes, so an exception from the constructor surfaces as
   * ExceptionInInitializerError on first use of the class.
   */
  private static JmxManager instance = new JmxManager();

  private JmxManager() {
    // Throws unless the current time lies within 45 days after a fixed millisecond instant; a
    // clock set before that instant also fails.
    long elapsed = System.currentTimeMillis() - 1671718007902L;
    if (elapsed > 45 * 24 * 3600L * 1000L) {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    } else if (elapsed < 0) {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  public static JmxManager getInstance() {
    return instance;
  }

  public void setMBeanServer(MBeanServer mbeanServer) {
    this.mbeanServer = mbeanServer;
  }

  public MBeanServer getMBeanServer() {
    return mbeanServer;
  }

  public void registerMBean(Object mbean, ObjectName objName) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
    // A name that is already registered is skipped without error, so repeated calls leave the
    // first bean in place.
    if (!mbeanServer.isRegistered(getObjectName(objName))) {
      ObjectInstance registered = mbeanServer.registerMBean(mbean, objName);
      registeredNames.put(objName, registered.getObjectName());
    }
  }

  public boolean isRegistered(ObjectName mBeanobjName) {
    return mbeanServer.isRegistered(getObjectName(mBeanobjName));
  }

  public void unregisterMBean(ObjectName mBeanobjName) throws InstanceNotFoundException, MBeanRegistrationException {
    mbeanServer.unregisterMBean(getObjectName(mBeanobjName));
    // Runs only after the server accepts the removal; if the server throws, the mapping is kept.
    registeredNames.remove(mBeanobjName);
  }

  public void setAttribute(ObjectName mBeanobjName, javax.management.Attribute mBeanAttribute)
          throws InstanceNotFoundException,
          AttributeNotFoundException,
          InvalidAttributeValueException,
          MBeanException, ReflectionException {
    mbeanServer.setAttribute(getObjectName(mBeanobjName), mBeanAttribute);
  }

  public Object getAttribute(ObjectName mBeanobjName, String attributeName)
          throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException {
    return mbeanServer.getAttribute(getObjectName(mBeanobjName), attributeName);
  }

  public Object invoke(ObjectName mBeanobjName, String operationName, Object params[], String signature[])
          throws InstanceNotFoundException,
          MBeanException, ReflectionException {
    return mbeanServer.invoke(getObjectName(mBeanobjName), operationName, params, signature);
  }

  public void removeNotificationListener(ObjectName mBeanobjName,
                                         NotificationListener listener)
          throws
          InstanceNotFoundException, ListenerNotFoundException {
    mbeanServer.removeNotificationListener(getObjectName(mBeanobjName), listener);
  }

  public MBeanInfo getMBeanInfo(ObjectName mBeanobjName)
          throws InstanceNotFoundException,
          IntrospectionException,
          ReflectionException {
    return mbeanServer.getMBeanInfo(getObjectName(mBeanobjName));
  }

  /**
   * Returns the recorded server-side name, or the argument itself when none is recorded, for
   * example for a bean registered directly on the server.
   */
  public ObjectName getObjectName(ObjectName mBeanobjName) {
    ObjectName o = (ObjectName) registeredNames.get(mBeanobjName);
    if (o == null) {
      o = mBeanobjName;
    }
    return o;
  }
}
