/*
 * Serves as a JMX MBean in front of the static cache in ConfigFileManagerBase. Reads are passed
 * straight through to that cache. A write or change notice first evicts the cached parse and then
 * broadcasts a Notification whose type is the file name. Listeners registered through add get a
 * filter keyed on their file name, so they hear about changes to that file. The static helpers at
 * the end run the same operations through an MBeanServer, addressed by OBJECT_NAME. The
 * constructor runs LicenseCheck.go() and a build-time window check before the bean can be used.
 */
package com.fenbetix.util.config;

import com.fenbetix.core.jmx.JmxUtil;
import com.fenbetix.util.AttributedNode;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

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

public class ConfigFileManager extends NotificationBroadcasterSupport implements ConfigFileManagerMBean {

  public static final String OBJECT_NAME_STR = "fenbeTix:name=ConfigFileManager";
  /**
   * OBJECT_NAME stays null if ObjectName construction throws, because the exception is swallowed;
   * the static helpers then pass that null to the server.
   */
  public static ObjectName OBJECT_NAME = null;
  static {
    try {
      OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
    }
    catch(Exception e) {}
  }
  public static final String CONFIG_DIR = ConfigFileManagerBase.CONFIG_DIR;

  //////////////////////////////////////////////////////////////
  public ConfigFileManager() {
    boolean licensed = XmlConfig.licensed;
    LicenseCheck.go();
    // the license is valid for 120 days after the build time
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    // elapsed is milliseconds since the fixed instant, and 10368000000 is 120 × 86400000. With the
    // flag clear, an elapsed of 30 days makes the first compare -1 and the second compare 1, so
    // the constructor returns and the bean is usable. An elapsed of 121 days makes the first
    // compare 1, which shows the dialog and exits. A clock set before that instant gives a
    // negative elapsed, which also shows the dialog and exits.
    int status = Long.compare(elapsed, 10368000000L);
    if(!licensed) {
      if(status <= 0) {
        status = Long.compare(elapsed, 0L);
        if(!licensed) {
          if(status >= 0) return;
          JOptionPane.showMessageDialog(null,
              "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          status = 1;
        }
      } else {
        JOptionPane.showMessageDialog(null,
            "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        status = 1;
      }
    }
    // With the flag clear, this line is reached only after a dialog, so the exit status is 1.
    System.exit(status);
  }
  
  /**
   * The file is parsed and cached first, so a missing or corrupt file throws FileNotFoundException
   * before any listener is registered; a null listener just preloads the cache.
   */
  public void add(String fileName, NotificationListener o) throws FileNotFoundException {
    ConfigFileManagerBase.add(fileName);
    if(o != null) {
      NotificationFilterSupport filter = new NotificationFilterSupport();
      // enableType matches by prefix, so this listener also receives types that merely begin with
      // fileName, not only an exact match.
      filter.enableType(fileName);
      addNotificationListener(o, filter, null);
    }
  }

  /**
   * The content is written to disk first; configFileChanged then evicts the old parse and notifies
   * listeners, so the next read re-parses the new content.
   */
  public void setConfigFile(String fileName, String fileContent) throws IOException {
    Logger2.info("setConfigFile, file name : " + fileName);
    ConfigFileManagerBase.setConfigFile(fileName, fileContent);
    configFileChanged(fileName);
  }

  /**
   * This reads the raw text through FileUtil and does not consult or fill the parse cache.
   */
  public String getConfigFile(String fileName) throws FileNotFoundException {
    return ConfigFileManagerBase.getConfigFile(fileName);
  }

  // the logger config is reloaded directly; other files are announced to listeners
  public void configFileChanged(String fileName) {
    boolean licensed = XmlConfig.licensed;
    Logger2.info("configFileChanged : " + fileName);
    // Eviction comes before notification so that a listener reading the file back inside its
    // handler gets a fresh parse instead of the stale cached XmlConfig.
    ConfigFileManagerBase.remove(fileName);
    // The logger config name is matched case-insensitively; that file is reloaded into Logger2
    // directly and no notification is sent for it.
    if((!licensed) && fileName.equalsIgnoreCase(Logger2.LOGGER_CONFIG_FILE)) {
      Logger2.updateLoggerConfig();
      return;
    }

    // The sequence number is always 0, and the type is the file name, which is what the filters
    // set up in add test against.
    Notification notification = new Notification(fileName, this, 0);
    sendNotification(notification);
  }

  public MBeanNotificationInfo[] getNotificationInfo() {
    String[] types = new String[] {
      "Notification.ConfigFileChangeNotification"
    };
    MBeanNotificationInfo[] info = new MBeanNotificationInfo[1];
    info[0] = new MBeanNotificationInfo(
        types, Notification.class.getName(), "Notifications sent by the ConfigFileManager");

    return info;
  }

  public AttributedNode[] getNodes(String xmlFileName, String name) throws FileNotFoundException {
    return ConfigFileManagerBase.getNodes(xmlFileName, name);
  }

  public String getSimpleNodeValue(String xmlFileName, String simpleNodeName) throws FileNotFoundException {
    return ConfigFileManagerBase.getSimpleNodeValue(xmlFileName, simpleNodeName);
  }

  public Properties getProperties(String fileName) throws FileNotFoundException {
    return ConfigFileManagerBase.getProperties(fileName);
  }

  public void setFileStale(String fileName) throws FileNotFoundException {
    ConfigFileManagerBase.setFileStale(fileName);
  }

  //////////////////////////////////////////////////////////////////////////////
  public static boolean add(MBeanServer server, String fileName, NotificationListener o) {
    try {
      server.invoke(OBJECT_NAME, "add", new Object[] {fileName, o}, new String[] {"java.lang.String", "javax.management.NotificationListener"});
      return true;
    } catch(Exception e) {
      Logger2.error(e);
      return false;
    }
  }

  public static void configFileChanged(MBeanServer server, String fileName) {
    // The helpers from here down call JmxUtil.invoke and cast its result to the operation's
    // declared return type.
    JmxUtil.invoke(server, OBJECT_NAME, "configFileChanged", fileName);
  }

  public static Properties getProperties(MBeanServer server, String fileName) {
    return (Properties)JmxUtil.invoke(server, OBJECT_NAME, "getProperties", fileName);
  }

  public static AttributedNode[] getNodes(MBeanServer server, String xmlFileName, String name) {
    return (AttributedNode[])JmxUtil.invoke(server, OBJECT_NAME, "getNodes", xmlFileName, name);
  }

  public static String getSimpleNodeValue(MBeanServer server, String xmlFileName, String simpleNodeName) {
    return (String)JmxUtil.invoke(server, OBJECT_NAME, "getSimpleNodeValue", xmlFileName, simpleNodeName);
  }

  public static void setFileStale(MBeanServer server, String fileName) {
    JmxUtil.invoke(server, OBJECT_NAME, "setFileStale", fileName);
  }
}
