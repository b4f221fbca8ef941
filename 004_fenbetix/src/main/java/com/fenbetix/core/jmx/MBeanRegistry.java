/*
 * Singleton that fronts one MBeanServer and remembers, for each MBean it registers, the ObjectName
 * the server actually assigned. The query and operation methods resolve the caller's name through
 * getObjectName and then delegate to the server method of the same name, so callers can keep using
 * the name they registered with. setMBeanServer must run before those calls; otherwise the server
 * field is still null and they throw NullPointerException.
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
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class MBeanRegistry {
    /**
     * Keys are names passed to registerMBean and values are the names the server returned; entries
     * exist only for MBeans registered here.
     */
    private Hashtable objectNameMap=new Hashtable();
    private MBeanServer server=null;

    private static MBeanRegistry instance=new MBeanRegistry();

    private MBeanRegistry(){

    }

    public static MBeanRegistry getInstance(){
        return instance;
    }

    public void setMBeanServer(MBeanServer server){
        this.server=server;
    }

    public MBeanServer getMBeanServer(){
        return this.server;
    }

    public void registerMBean(Object bean,ObjectName name)
            throws InstanceAlreadyExistsException,
            MBeanRegistrationException,
            NotCompliantMBeanException{
        // If the name is already registered, the call does nothing: the bean is not registered, no
        // exception is thrown and the map is left as is.
        if(!server.isRegistered(getObjectName(name))){
            ObjectInstance instance=server.registerMBean(bean,name);
            ObjectName instanceName=instance.getObjectName();
            objectNameMap.put(name,instanceName);
        }
    }

    public boolean isRegistered(ObjectName name){
        return server.isRegistered(getObjectName(name));
    }

    public void unregisterMBean(ObjectName name)throws InstanceNotFoundException, MBeanRegistrationException{
        server.unregisterMBean(getObjectName(name));
        // The mapping is dropped only after the server unregisters successfully; if that throws,
        // the entry stays.
        objectNameMap.remove(name);
    }

    public void setAttribute(ObjectName name,javax.management.Attribute attribute)
            throws InstanceNotFoundException,
            AttributeNotFoundException,
            InvalidAttributeValueException,
            MBeanException,
            ReflectionException{
        server.setAttribute(getObjectName(name),attribute);
    }

    public Object getAttribute(ObjectName name,String attribute)
            throws MBeanException,
            AttributeNotFoundException,
            InstanceNotFoundException,
            ReflectionException{
        return server.getAttribute(getObjectName(name),attribute);
    }

    public Object invoke(ObjectName name,String operationName,Object[] params,String[] signature)
            throws InstanceNotFoundException,
            MBeanException,
            ReflectionException{
        return server.invoke(getObjectName(name),operationName,params,signature);
    }

    public void removeNotificationListener(ObjectName name, javax.management.NotificationListener listener)
            throws InstanceNotFoundException,ListenerNotFoundException{
        server.removeNotificationListener(getObjectName(name),listener);
    }

    public MBeanInfo getMBeanInfo(ObjectName name)throws
            InstanceNotFoundException,
            IntrospectionException,
            ReflectionException{
        return server.getMBeanInfo(getObjectName(name));
    }

    /**
     * Falls back to the given name when no mapping exists, so names registered elsewhere pass
     * straight through; a null name throws NullPointerException from Hashtable.get.
     */
    public ObjectName getObjectName(ObjectName beanName){
        ObjectName instanceName= (ObjectName) objectNameMap.get(beanName);
        if(instanceName == null){
            instanceName=beanName;
        }
        return instanceName;
    }
}
