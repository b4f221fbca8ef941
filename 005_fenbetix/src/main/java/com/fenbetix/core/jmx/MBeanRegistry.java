/*
 * Keeps one process-wide facade over one or more JMX MBean servers. Each call picks a server by
 * the domain of the ObjectName and falls back to the default server set last through
 * setMBeanServer. Registration records the name the server actually assigned. Every later lookup,
 * attribute, invoke and listener call passes the caller's name through getObjectName, so it
 * reaches that assigned name. setMBeanServer must run before any routing method, because with no
 * domain match and no default the chosen server is null. Building the singleton runs a clock check
 * that throws a RuntimeException outside a fixed time window.
 */
package com.fenbetix.core.jmx;

import java.util.Hashtable;

import javax.management.Attribute;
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

public class MBeanRegistry
{

    /**
     * Created eagerly when the class loads, so the constructor's clock check runs then, and a
     * failure surfaces as an ExceptionInInitializerError.
     */
    private static MBeanRegistry instance = new MBeanRegistry();
    public static boolean enabled;
    /**
     * Maps the ObjectName a caller registered with to the name in the server's returned
     * ObjectInstance. Entries are added on registration and removed on unregistration.
     */
    private Hashtable objectNameMap = new Hashtable();
    private MBeanServer defaultServer = null;
    /**
     * Keyed by each server's default domain string, so a later server with the same default domain
     * replaces the earlier one.
     */
    private Hashtable serversByDomain = new Hashtable();

    /**
     * Throws unless the current time in milliseconds minus a fixed constant lies between zero and
     * a fixed limit, both inclusive; the empty branch is the accepted case.
     */
    private MBeanRegistry()
    {
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public static MBeanRegistry getInstance()
    {
        return instance;
    }

    /**
     * The server becomes the fallback and is also indexed under its own default domain; replacing
     * the default leaves earlier domain entries in place.
     */
    public void setMBeanServer(MBeanServer mbeanserver)
    {
        defaultServer = mbeanserver;
        String domain = mbeanserver.getDefaultDomain();
        serversByDomain.put(domain, mbeanserver);
    }

    public void registerMBean(Object mbean, ObjectName objectname)
        throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException
    {
        String domain = objectname.getDomain();
        // Same routing in every method below: exact domain match first, then the default server.
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        // When the mapped name is already registered the call returns quietly, so a duplicate
        // neither throws InstanceAlreadyExistsException nor replaces the bean.
        if(!server.isRegistered(getObjectName(objectname)))
        {
            ObjectInstance registered = server.registerMBean(mbean, objectname);
            // The server may register under a name other than the one requested; storing it lets
            // later calls made with the caller's name reach the real one.
            objectNameMap.put(objectname, registered.getObjectName());
        }
    }

    public boolean isRegistered(ObjectName objectname)
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        // Unlike the other routed methods, this checks the name as given, without mapping it
        // through objectNameMap.
        return server.isRegistered(objectname);
    }

    public void unregisterMBean(ObjectName objectname)
        throws InstanceNotFoundException, MBeanRegistrationException
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        // The server call runs first, so if it throws, the map entry is kept.
        server.unregisterMBean(getObjectName(objectname));
        objectNameMap.remove(objectname);
    }

    public void setAttribute(ObjectName objectname, Attribute attribute)
        throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        server.setAttribute(getObjectName(objectname), attribute);
    }

    public Object getAttribute(ObjectName objectname, String attributeName)
        throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        return server.getAttribute(getObjectName(objectname), attributeName);
    }

    public Object invoke(ObjectName objectname, String operationName, Object params[], String signature[])
        throws InstanceNotFoundException, MBeanException, ReflectionException
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        return server.invoke(getObjectName(objectname), operationName, params, signature);
    }

    public void removeNotificationListener(ObjectName objectname, NotificationListener notificationlistener)
        throws InstanceNotFoundException, ListenerNotFoundException
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        server.removeNotificationListener(getObjectName(objectname), notificationlistener);
    }

    public MBeanInfo getMBeanInfo(ObjectName objectname)
        throws InstanceNotFoundException, IntrospectionException, ReflectionException
    {
        String domain = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(domain);
        if(server == null)
            server = defaultServer;
        return server.getMBeanInfo(getObjectName(objectname));
    }

    /**
     * Returns the stored server-assigned name, or the argument itself when nothing is stored, so a
     * name never registered through this class passes through unchanged.
     */
    public ObjectName getObjectName(ObjectName objectname)
    {
        ObjectName mappedName = (ObjectName)objectNameMap.get(objectname);
        if(mappedName == null)
            mappedName = objectname;
        return mappedName;
    }

}
