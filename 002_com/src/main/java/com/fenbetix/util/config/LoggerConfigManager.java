/*
 * Exposes Logger2's global level and its per-level output stream as a standard MBean, so they can
 * be read and changed at runtime over JMX. Each setter logs through Logger2.info before applying
 * the change, so that message goes out under the old settings. OBJECT_NAME is built once and stays
 * null if parsing fails.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Logger2;

import javax.management.ObjectName;

public class LoggerConfigManager implements LoggerConfigManagerMBean {

  public static final String OBJECT_NAME_STR = "fenbeTix:name=LoggerConfigManager";
  public static ObjectName OBJECT_NAME = null;
  static {
    try {
      OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
    } catch(Exception e) {}
  }
  public void setLevel(String level) {
    Logger2.info("Set new logging level: " + level);
    Logger2.setLevel(level);
  }
  public String getLevel() {
    return Logger2.getLevel();
  }
  public void setOutputStream(String level, String streamName) {
    Logger2.info("setOutputStream for logging level : " + level+ ", stream : " + streamName);
    Logger2.setOutputStream(level, streamName);
  }
  public String getOutputStream(String level) {
    return Logger2.getOutputStreamAsString(level);
  }
}
