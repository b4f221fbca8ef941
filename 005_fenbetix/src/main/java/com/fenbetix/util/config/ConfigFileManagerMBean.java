/*
 * Declares the management interface that ConfigFileManager implements under the standard
 * name-plus-MBean convention, so an MBean server exposes exactly these operations. The static
 * helpers in ConfigFileManager invoke them by name and parameter signature, so renaming a method
 * or changing its parameter types here breaks those calls.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.NotificationListener;

public interface ConfigFileManagerMBean
{
    public void configFileChanged(String configFileName);
    public void setConfigFile(String configFileName, String xml) throws IOException;
    public String getConfigFile(String configFileName) throws FileNotFoundException;
    public void add(String configFileName, NotificationListener listener) throws FileNotFoundException;
    public String getSimpleNodeValue(String resourceUrl, String nodeName) throws FileNotFoundException;
    public XmlElement[] getNodes(String resourceUrl, String nodeName) throws FileNotFoundException;
    public Properties getProperties(String configFileName) throws FileNotFoundException;
    public void setFileStale(String file) throws FileNotFoundException;
}
