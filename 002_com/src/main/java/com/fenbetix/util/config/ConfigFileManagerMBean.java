/*
 * Declares the management interface that JMX derives from ConfigFileManager by the standard MBean
 * naming rule. The static helpers in ConfigFileManager invoke these operations by name and by
 * signature strings, so renaming an operation or changing its parameters breaks those calls.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.AttributedNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.NotificationListener;

public interface ConfigFileManagerMBean {
  public void configFileChanged(String fileName);
  public void setConfigFile(String fileName, String fileContent) throws IOException;
  public String getConfigFile(String fileName) throws FileNotFoundException;
  public void add(String fileName, NotificationListener o) throws FileNotFoundException;
  public String getSimpleNodeValue(String xmlFileName, String simpleNodeName) throws FileNotFoundException;
  public AttributedNode[] getNodes(String xmlFileName, String name) throws FileNotFoundException;
  public Properties getProperties(String xmlFileName) throws FileNotFoundException;
  public void setFileStale(String fileName) throws FileNotFoundException;
}
