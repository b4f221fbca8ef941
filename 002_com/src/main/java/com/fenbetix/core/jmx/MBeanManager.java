/*
 * Acts as a process-wide front for JMX that routes each request to an MBeanServer chosen by the
 * domain of the ObjectName, falling back to a default server. setMBeanServer must run before any
 * other call. With no server for the domain and no default, the routed calls throw
 * NullPointerException. registerMBean records the name the server actually assigned against the
 * name asked for, and getObjectName applies that mapping. The other calls here, and JmxUtil, pass
 * names through it so callers keep using the requested name.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.LicenseCheck;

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
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.swing.JOptionPane;

public class MBeanManager {
        /**
         * Maps the ObjectName passed to registerMBean to the name the server returned for it.
         * Entries exist only for MBeans registered through this class and are removed by
         * unregisterMBean.
         */
        private Hashtable objectNameMap = new Hashtable();
        /**
         * Used for any name whose domain has no entry in serversByDomain. Holds the server from
         * the latest setMBeanServer call.
         */
        private MBeanServer defaultServer = null;

        /**
         * Built eagerly when the class is initialised, so the constructor's checks run on first
         * use of MBeanManager, before getInstance can return.
         */
        private static MBeanManager instance = new MBeanManager();
        /**
         * Keyed by each server's default domain. A later server with the same default domain
         * replaces the earlier one.
         */
        private Hashtable serversByDomain = new Hashtable();

    private MBeanManager() {
        // The dialog below blocks until dismissed, and System.exit then ends the whole JVM, so no
        // caller of getInstance ever receives an error from these checks.
        LicenseCheck.go(); 
        // exits when the evaluation period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L; if (elapsed > 10368000000L || elapsed < 0) { JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE); System.exit(1); }
    }

        public static MBeanManager getInstance() {
                return instance;
        }

        /**
         * Each call makes the given server the default and also files it under its own default
         * domain. A null server sets the default to null and then throws NullPointerException from
         * getDefaultDomain.
         */
        public void setMBeanServer(MBeanServer server) {
                this.defaultServer = server;
                String domain = server.getDefaultDomain();
                serversByDomain.put(domain, server);
        }

        /**
         * Registers on the server chosen by the name's domain. If registration succeeds, the name
         * the server returns is stored against the requested name.
         */
        public void registerMBean(Object mbean, ObjectName name) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }

                ObjectName registeredName = null;
                // If the mapped name is already registered, the method returns without registering
                // mbean and without throwing, so the MBean registered first stays in place.
                if (!server.isRegistered(getObjectName(name))) {// Avoiding registration exception of duplicated Object Name
                        // The server may use a different name than requested. For example, a
                        // preRegister that returns d:type=X,id=1 for a request of d:type=X makes
                        // the map send later uses of d:type=X to d:type=X,id=1.
                        registeredName = server.registerMBean(mbean, name).getObjectName();
                    objectNameMap.put(name, registeredName);
                }
        }

        /**
         * Queries the name exactly as given, without passing it through getObjectName, on the
         * server picked by its domain.
         */
        public boolean isRegistered(ObjectName name) {
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }

                return server.isRegistered(name);
        }

        public void unregisterMBean(ObjectName name) throws InstanceNotFoundException, MBeanRegistrationException {
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }

                // The mapping is removed only after the server has unregistered the MBean. If
                // unregisterMBean throws, the entry stays in objectNameMap.
                server.unregisterMBean(getObjectName(name));
                objectNameMap.remove(name);
        }

        public void setAttribute(ObjectName name, Attribute attribute) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }

                // Like the calls that follow, this picks the server by the requested name's domain
                // but addresses the MBean by its mapped name. Exceptions from the server reach the
                // caller unchanged.
                server.setAttribute(getObjectName(name), attribute);
        }

        public Object getAttribute(ObjectName name, String attributeName) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException {
                Object value = null;
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }
                value = server.getAttribute(getObjectName(name), attributeName);
                return value;
        }

        public Object invoke(ObjectName name, String action, Object[] params, String[] signature) throws InstanceNotFoundException, MBeanException, ReflectionException {
                Object ret = null;
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }
                ret = server.invoke(getObjectName(name), action, params, signature);
                return ret;
        }

        public void removeNotificationListener(ObjectName name, NotificationListener listener) throws InstanceNotFoundException, ListenerNotFoundException {
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }

                // Only the listener is passed, so the server removes every registration of that
                // listener on this MBean, whatever filter or handback it was added with.
                server.removeNotificationListener(getObjectName(name), listener);

        }

        public MBeanInfo getMBeanInfo(ObjectName name) throws InstanceNotFoundException, IntrospectionException, ReflectionException {
                String domain = name.getDomain();
                MBeanServer server = (MBeanServer) serversByDomain.get(domain);
                if (server == null) {
                        server = defaultServer;
                }
                return server.getMBeanInfo(getObjectName(name));
        }

        /**
         * Returns the registered name recorded for this requested name, or the argument itself
         * when nothing is recorded, so names that were not renamed pass straight through.
         * Hashtable rejects a null key, so a null argument throws NullPointerException.
         */
        public ObjectName getObjectName(ObjectName standardObjectName) {
                ObjectName name = (ObjectName) objectNameMap.get(standardObjectName);
                if (name == null) {
                        name = standardObjectName;
                }
                return name;
        }

}
