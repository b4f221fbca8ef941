/*
 * Agent is a simulated SNMP agent addressed by IP address and port, carrying a device name, an
 * optional UI panel, a lazily loaded SNMP configuration and error and state fields. State changes
 * go to the superclass first and are then shown on the attached panel, if there is one. Data file
 * names fall back to the device library's defaults when none are set, and replaceFile renames an
 * entry in the trap file, then the data files, then the MIB files.
 */
package com.fenbetix.util;

import com.fenbetix.ui.AgentPanel;
import com.fenbetix.ui.SimulatedAgent;

import javax.swing.JOptionPane;

public class Agent extends SimulatedAgent {
  
  private String deviceName = null;
  private AgentPanel agentPanel;
  private SnmpConfig snmpConfig;
  private String description;
  private String error;
  private int state;
  
  /**
   * A null or empty device name becomes "generic". After LicenseCheck.go runs, the process exits
   * with status 1 if the elapsed time exceeds the window or is negative, that is, if the clock
   * reads earlier than the fixed instant.
   */
  public Agent(String ipAddress, int port, String deviceName) {
    super();
    setIPAddress(ipAddress);
    setPort(port);
    this.deviceName = deviceName;
    if (this.deviceName == null || this.deviceName.length() == 0) {
      this.deviceName = "generic";
    }
    LicenseCheck.go();
    // the license is valid for 120 days after the build time
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", 0);
      System.exit(1);
    }
  }
  
  @Override
  public boolean equals(Object obj) {
    // Only the IP address and port decide equality, so agents with different device names or files
    // can be equal. An agent with a null IP address is unequal even to itself.
    if (obj instanceof Agent) {
      Agent ag = (Agent) obj;
      if (getIPAddress() == null) {
        return false;
      }
      if (getIPAddress().equals(ag.getIPAddress()) == false) {
        return false;
      }
      if (getPort() != ag.getPort()) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  public String getDeviceName() {
    return deviceName;
  }
  
  public void setAgentPanel(AgentPanel agentPanel) {
    this.agentPanel = agentPanel;
  }

  public void setSnmpConfig(SnmpConfig snmpConfig) {
    this.snmpConfig = snmpConfig;
  }

  public SnmpConfig getSnmpConfig() {
    // The config is loaded once from the config file name and cached, so later changes to that
    // name are ignored. With no file name it stays null and is retried on the next call.
    if (snmpConfig == null) {
      if (getConfigFileName() != null) {
        snmpConfig = SnmpConfigFiles.getConfig(getConfigFileName());
      }
    }
    return snmpConfig;
  }

  @Override
  public void changeState(int state) {
    // The state is kept locally so getState works without the superclass, and the panel is
    // refreshed only when one is attached.
    this.state = state;
    super.changeState(state);
    if (agentPanel == null) {
      return;
    }
    agentPanel.showState(state);
  }

  public boolean isError() {
    return getError() != null;
  }

  public int getState() {
    return state;
  }

  public AgentPanel getAgentPanel() {
    return agentPanel;
  }

  @Override
  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append(getIPAddress());
    buff.append(JOIN);
    buff.append(getPort());
    return buff.toString();
  }
  
  @Override
  public Agent clone() {
    // The constructor runs the license check again. Error and state are not copied to the clone.
    Agent agent = new Agent(getIPAddress(), getPort(), getDeviceName());
    agent.setTrapFileName(getTrapFileName());
    agent.setConfigFileName(getConfigFileName());
    
    // getDataFileNames may fill this agent's own list from the device library before it is copied.
    ArgumentList list = new ArgumentList();
    list.add(getDataFileNames());
    agent.setDataFileNames(list);
    
    list = new ArgumentList();
    list.add(getMibFileNames());
    agent.setMibFileNames(list);
    
    agent.setInitState(getInitState());
    agent.setName(getName());
    agent.setDescription(getDescription());
    return agent;
  }

  @Override
  public ArgumentList getDataFileNames() {
    ArgumentList list = super.getDataFileNames();
    // When the list is empty, it is filled with the device's default data files and stored back,
    // so the lookup happens only once.
    if (list.isEmpty()) {
      list.add(DeviceLibrary.getDeviceByName(getDeviceName()).getDataFiles());
      setDataFileNames(list);
    }
    return list;
  }
  
  public boolean replaceFile(String oldFileName, String newFileName) {
    if (oldFileName == null) {
      return false;
    }
    if (newFileName == null) {
      return false;
    }
    if (oldFileName.equals(newFileName)) {
      return false;
    }
    String trapFile = getTrapFileName();
    boolean isReplace = false;
    // A matching trap file is renamed and the method returns at once. Otherwise data files are
    // searched before MIB files, and only the first match changes.
    if (trapFile == null) {
      isReplace = replaceFileInList(getDataFileNames(), oldFileName, newFileName);
    }
    else if (trapFile.equals(oldFileName)) {
      setTrapFileName(newFileName);
      return true;
    }
    else {
      isReplace = replaceFileInList(getDataFileNames(), oldFileName, newFileName);
    }
    
    if (isReplace) {
      return true;
    }
    isReplace = replaceFileInList(getMibFileNames(), oldFileName, newFileName);
    if (isReplace) {
      return true;
    }
    return false;
  }
  
  private boolean replaceFileInList(ArgumentList list, String oldFileName, String newFileName) {
    if (list == null || list.size() == 0) {
      return false;
    }
    // The list is changed in place and only the first equal entry is replaced, so duplicates after
    // it keep the old name.
    for (int i = 0; i < list.size(); i++) {
      String file = list.get(i);
      if (file.equals(oldFileName)) {
        list.set(i, newFileName);
        return true;
      }
    }
    return false;
  }
  
  public void setError(String error) {
    this.error = error;
  }

  public String getError() {
    return error;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /** Default agent listening port. */
  public static final int DEFAULT_PORT = 161;
  /** SNMP simulator error code. */
  public static final int SIMULATOR_ERROR = -100;
  /** Joining character. */
  public static final String JOIN = "_";
}
