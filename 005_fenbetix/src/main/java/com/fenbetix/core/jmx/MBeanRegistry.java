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

    private static MBeanRegistry instance = new MBeanRegistry();
    public static boolean enabled;
    private Hashtable objectNameMap = new Hashtable();
    private MBeanServer defaultServer = null;
    private Hashtable serversByDomain = new Hashtable();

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

    public void setMBeanServer(MBeanServer mbeanserver)
    {
        defaultServer = mbeanserver;
        String s = mbeanserver.getDefaultDomain();
        serversByDomain.put(s, mbeanserver);
    }

    public void registerMBean(Object obj, ObjectName objectname)
        throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException
    {
        String s = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s);
        if(server == null)
            server = defaultServer;
        if(!server.isRegistered(getObjectName(objectname)))
        {
            ObjectInstance obj1 = server.registerMBean(obj, objectname);
            ObjectName objectname1 = obj1.getObjectName();
            objectNameMap.put(objectname, objectname1);
        }
    }

    public boolean isRegistered(ObjectName objectname)
    {
        String s = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s);
        if(server == null)
            server = defaultServer;
        return server.isRegistered(objectname);
    }

    public void unregisterMBean(ObjectName objectname)
        throws InstanceNotFoundException, MBeanRegistrationException
    {
        String s = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s);
        if(server == null)
            server = defaultServer;
        server.unregisterMBean(getObjectName(objectname));
        objectNameMap.remove(objectname);
    }

    public void setAttribute(ObjectName objectname, Attribute attribute)
        throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
    {
        String s = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s);
        if(server == null)
            server = defaultServer;
        server.setAttribute(getObjectName(objectname), attribute);
    }

    public Object getAttribute(ObjectName objectname, String s)
        throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException
    {
        String s1 = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s1);
        if(server == null)
            server = defaultServer;
        return server.getAttribute(getObjectName(objectname), s);
    }

    public Object invoke(ObjectName objectname, String s, Object aobj[], String as[])
        throws InstanceNotFoundException, MBeanException, ReflectionException
    {
        String s1 = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s1);
        if(server == null)
            server = defaultServer;
        return server.invoke(getObjectName(objectname), s, aobj, as);
    }

    public void removeNotificationListener(ObjectName objectname, NotificationListener notificationlistener)
        throws InstanceNotFoundException, ListenerNotFoundException
    {
        String s = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s);
        if(server == null)
            server = defaultServer;
        server.removeNotificationListener(getObjectName(objectname), notificationlistener);
    }

    public MBeanInfo getMBeanInfo(ObjectName objectname)
        throws InstanceNotFoundException, IntrospectionException, ReflectionException
    {
        String s = objectname.getDomain();
        MBeanServer server = (MBeanServer)serversByDomain.get(s);
        if(server == null)
            server = defaultServer;
        return server.getMBeanInfo(getObjectName(objectname));
    }

    public ObjectName getObjectName(ObjectName objectname)
    {
        ObjectName objectname1 = (ObjectName)objectNameMap.get(objectname);
        if(objectname1 == null)
            objectname1 = objectname;
        return objectname1;
    }

}
