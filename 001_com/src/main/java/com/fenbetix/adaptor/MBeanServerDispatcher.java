/*
 * A singleton that routes JMX calls to one of several MBeanServers, chosen by the domain of the
 * ObjectName. It also remembers, for each ObjectName a caller registered, the name the server
 * returned. setMBeanServer must run before the other methods: it sets the fallback server and adds
 * it to the per-domain table. Each method looks up a server by domain, and uses the fallback only
 * when AdaptorServerManager.licenseCheckFlag is clear. With the flag set, several methods skip the
 * server call. Building the instance runs an elapsed-time check that can end the JVM.
 */
package com.fenbetix.adaptor;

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

public class MBeanServerDispatcher {

    /**
     * Maps a caller's ObjectName to the name returned by registerMBean. Filled in registerMBean
     * and cleared per entry in unregisterMBean.
     */
    private Hashtable _objectNameMap = new Hashtable();

    /**
     * The server most recently passed to setMBeanServer. It is the fallback for domains that have
     * no entry in _mbeanServers.
     */
    private MBeanServer _mbeanServer = null;

    /**
     * Created eagerly, so the constructor's check runs when the class is initialised, at the
     * latest on the first getInstance call.
     */
    private static MBeanServerDispatcher _instance =
	   new MBeanServerDispatcher();

    /**
     * Maps a default-domain string to the MBeanServer that reported it.
     */
    private Hashtable _mbeanServers = new Hashtable();

    private MBeanServerDispatcher() {
	// Milliseconds elapsed since a fixed reference instant.
	long timer2 = System.currentTimeMillis()
			- 1758223941152L;
	// Exits when more than 3888000000 ms have passed, or when the clock reads earlier than the
	// reference instant (a negative value).
	if (timer2 > 3888000000L||timer2<0) {
		JOptionPane
				.showMessageDialog(
						null,
						"License expired. Please contact sales@vendor.example for more information.",
						"Error", JOptionPane.ERROR_MESSAGE);
		// Ends the whole JVM, not just this dispatcher.
		System.exit(1);
	}
    }

    public static MBeanServerDispatcher getInstance() {
	return _instance;
    }

    public void setMBeanServer(MBeanServer mbeanServer) {
	_mbeanServer = mbeanServer;
	
	// Keyed by the server's default domain. A later server with the same default domain replaces
	// the earlier one in the table.
	String domain = _mbeanServer.getDefaultDomain();
	_mbeanServers.put(domain,mbeanServer);
    }

    public void registerMBean(Object object, ObjectName name)
	    throws InstanceAlreadyExistsException, MBeanRegistrationException,
	    NotCompliantMBeanException {
    	
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
	ObjectName objectName = null; 
	String domain = name.getDomain();
	// Null when no server was set for this domain.
	MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
	
	if(!_licenseCheckFlag && (_mbeanServer == null))
		_mbeanServer = this._mbeanServer;
	
	Object mbean = getObjectName(name);
	if(!_licenseCheckFlag)
	{		
		// A name that is already registered returns silently. The new object is not registered and
		// the name map is not updated.
		if(_mbeanServer.isRegistered((ObjectName) mbean))
			return;
		mbean = object;
	}
	// The server may register under a name different from the one requested, for example when
	// preRegister returns another name. That returned name is what gets stored.
	objectName = _mbeanServer.registerMBean(
			mbean, name).getObjectName();
		
	// Remember the name the server actually registered the MBean under
	_objectNameMap.put(name, objectName);
    }

    public boolean isRegistered(ObjectName name)
    {
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
	String domain = name.getDomain();
	MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
	if(!_licenseCheckFlag && (_mbeanServer == null))
		_mbeanServer = this._mbeanServer;
	// Checks the name as given, without translating it through getObjectName, unlike the other
	// methods.
	return _mbeanServer.isRegistered(name);
    }
    
    public void unregisterMBean(ObjectName name)
	    throws InstanceNotFoundException, MBeanRegistrationException {
    	
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    	
        String domain = name.getDomain();
        MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
	
        if(!_licenseCheckFlag && (_mbeanServer == null))
	   _mbeanServer = this._mbeanServer;
        // With the flag set, nothing is unregistered and the map entry remains.
        if(!_licenseCheckFlag)
        {
	   _mbeanServer.unregisterMBean(getObjectName(name));
	   // Runs only after the server call succeeds, so a failed unregister leaves the mapping in
	   // place.
	   _objectNameMap.remove(name);
	}
    }

    public void setAttribute(ObjectName name, Attribute attribute)
	    throws InstanceNotFoundException, AttributeNotFoundException,
	    InvalidAttributeValueException, MBeanException, ReflectionException {
    	
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
	String domain = name.getDomain();
	MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
	
	if(!_licenseCheckFlag && (_mbeanServer == null))
		_mbeanServer = this._mbeanServer;
	_mbeanServer.setAttribute(getObjectName(name), attribute);
    }

    public Object getAttribute(ObjectName name, String attribute)
	    throws MBeanException, AttributeNotFoundException,
	    InstanceNotFoundException, ReflectionException {
    
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    	String domain = name.getDomain();
	    MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
    	Object obj = _mbeanServer;
	
	    if(!_licenseCheckFlag && (_mbeanServer == null))
	    	_mbeanServer = this._mbeanServer;

	    // With the flag set, no attribute is read and obj is returned as it was initialised.
	    if(!_licenseCheckFlag)
	    	obj = _mbeanServer.getAttribute(getObjectName(name), attribute);

	    return obj;
    }

    public Object invoke(ObjectName name, String operationName, Object[] params,
	    String[] signature) throws InstanceNotFoundException,
	    MBeanException, ReflectionException {
    	
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    	String domain = name.getDomain();
    	MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
    	Object obj = _mbeanServer;
	
    	if(!_licenseCheckFlag && (_mbeanServer == null))
    		_mbeanServer = this._mbeanServer;

    	// With the flag set, the operation is not invoked and obj is returned unchanged.
    	if(!_licenseCheckFlag)
    		obj = _mbeanServer.invoke(getObjectName(name),
		operationName, params, signature);

    	return obj;
    }

    public void removeNotificationListener(ObjectName name,
	    NotificationListener listener) throws InstanceNotFoundException,
	    ListenerNotFoundException {
    	
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    	String domain = name.getDomain();
    	MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
	
    	if(!_licenseCheckFlag && (_mbeanServer == null))
    		_mbeanServer = this._mbeanServer;
    	_mbeanServer.removeNotificationListener(getObjectName(name),
	    listener);
    }

    public MBeanInfo getMBeanInfo(ObjectName name)
	    throws InstanceNotFoundException, IntrospectionException,
	    ReflectionException {
    	
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    	MBeanInfo info = null;
    	String domain = name.getDomain();
    	MBeanServer _mbeanServer = (MBeanServer)_mbeanServers.get(domain);
	
    	if(!_licenseCheckFlag && (_mbeanServer == null))
    		_mbeanServer = this._mbeanServer;
    	// Unlike getAttribute and invoke, this always calls the server, with the translated name.
    	info = _mbeanServer.getMBeanInfo(getObjectName(name));
    	return info;
    }

    /**
     * Returns the name recorded at registration. An unrecorded name is returned unchanged when the
     * flag is clear, and as null when it is set.
     */
    public ObjectName getObjectName(ObjectName name) {
    	boolean _licenseCheckFlag = AdaptorServerManager.licenseCheckFlag;
    	ObjectName objectName = 
    		(ObjectName) _objectNameMap.get(name);
    
    	if(!_licenseCheckFlag && (objectName == null) )
    		objectName = name;
    	return objectName;
    }
}
