/*
 * Exposes config file reading and writing as a JMX MBean in front of the static ConfigFiles cache,
 * and tells registered listeners when a file changes. Read operations pass straight to
 * ConfigFiles. A write goes to disk, then configFileChanged drops the cached copy and broadcasts a
 * Notification whose type is the file name. Listeners added through add are filtered on that same
 * name. The static helpers call the same operations on the registered instance through an
 * MBeanServer under OBJECT_NAME.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlNode;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.adaptor.MBeanInvoker;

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
import javax.swing.JOptionPane;

public class ConfigFileManager extends NotificationBroadcasterSupport implements ConfigFileManagerMBean
{
	public final static String OBJECT_NAME_STR = "fenbeTix:name=ConfigFileManager";
	public static ObjectName OBJECT_NAME = null;
	static{
		try{
			// Built once at class load. If construction throws, OBJECT_NAME stays null.
			OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
		}catch(Exception jmxe){
		}
	}
	public final static String CONFIG_DIR = ConfigFiles.CONFIG_DIR;
	public ConfigFileManager() {
		super();
		// Runs on every construction. System.exit ends the whole JVM, not just this bean.
		license();
	}
	// Exits when the current time lies outside the licensed period
	private void license(){
		// Milliseconds since a fixed timestamp. A value below zero means the clock is set before
		// that timestamp.
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if(elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	@Override
	public void add(String name, NotificationListener listener) throws FileNotFoundException{
		// Parses and caches the file first, so a missing or corrupt file throws before any
		// listener is registered.
		ConfigFiles.add(name);
		if(listener != null) {
			NotificationFilterSupport filter = new NotificationFilterSupport();
			// NotificationFilterSupport matches types that start with the enabled string, and
			// configFileChanged uses the file name as the type.
			filter.enableType(name);
			addNotificationListener(listener, filter, null);
		}
	}
	@Override
	public void setConfigFile(String configFileName, String content) throws IOException{
		AppLogger2.info("setConfigFile, file name : " + configFileName);
		ConfigFiles.setConfigFile(configFileName, content);
		// Drops the cached copy and notifies listeners, so readers see the content just written.
		configFileChanged(configFileName);
	}
	@Override
	public String getConfigFile(String configFileName) throws FileNotFoundException{
		return ConfigFiles.getConfigFile(configFileName);
	}
	@Override
	public void configFileChanged(String configFileName) {
		AppLogger2.info("configFileChanged : " + configFileName);
		// The cache entry is dropped before notifying, so a listener that reads the file in
		// response gets it parsed again.
		ConfigFiles.remove(configFileName);
		// The comparison ignores case. The logger config is reloaded directly and no notification
		// is sent for it.
		if(configFileName.equalsIgnoreCase(AppLogger2.LOGGER_CONFIG_FILE)) {
			AppLogger2.updateLoggerConfig();
			return;
		}
		// Every notification carries sequence number 0.
		sendNotification(new Notification(configFileName, this, 0));
	}
	@Override
	public MBeanNotificationInfo[] getNotificationInfo(){
		return (new MBeanNotificationInfo[] {new MBeanNotificationInfo( new String[]{"Notification.ConfigFileChangeNotification"}, "javax.management.Notification", "Notifications sent by the ConfigFileManager")});
	}
	@Override
	public XmlNode[] getNodes(String configFileName, String name) throws FileNotFoundException{
		return ConfigFiles.getNodes(configFileName, name);
	}
	@Override
	public String getSimpleNodeValue(String configFileName, String name) throws FileNotFoundException{
		return ConfigFiles.getSimpleNodeValue(configFileName, name);
	}
	@Override
	public Properties getProperties(String name) throws FileNotFoundException{
		return ConfigFiles.getProperties(name);
	}
	@Override
	public void setFileStale(String filename) throws FileNotFoundException{
		ConfigFiles.setFileStale(filename);
	}

	//-----------------------------------------------------
	public static boolean add(MBeanServer mbs, String name, NotificationListener listener)
	{
		try {
			// The signature strings must match the parameter types of add(String,
			// NotificationListener) for the server to resolve the operation. Any failure is logged
			// and reported as false.
			mbs.invoke(OBJECT_NAME, "add", new Object[] {name, listener}, new String[] {"java.lang.String", "javax.management.NotificationListener"});
			return  true;
		}catch(Exception e) {
			AppLogger2.error(e);
		}
		return false;
	}
	public static void configFileChanged(MBeanServer mbs, String configFileName) {
		MBeanInvoker.invoke(mbs, OBJECT_NAME, "configFileChanged", configFileName);
	}

	public static Properties getProperties(MBeanServer mbs, String configFileName) {
		// Each cast assumes the return type of the invoked MBean operation.
		return (Properties )MBeanInvoker.invoke(mbs, OBJECT_NAME, "getProperties", configFileName);
	}
	public static XmlNode[] getNodes(MBeanServer mbs, String configFileName, String name) {
		return (XmlNode[] )MBeanInvoker.invoke(mbs, OBJECT_NAME, "getNodes", configFileName, name);
	}
	public static String getSimpleNodeValue(MBeanServer mbs, String configFileName, String name) {
		return (String )MBeanInvoker.invoke(mbs, OBJECT_NAME, "getSimpleNodeValue", configFileName, name);
	}
	public static void setFileStale(MBeanServer mbs, String configFileName) {
		MBeanInvoker.invoke(mbs, OBJECT_NAME, "setFileStale", configFileName);
	}
}
