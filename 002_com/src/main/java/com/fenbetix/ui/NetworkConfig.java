/*
 * Serializable holder for one network: the file name it came from, a list of SimulatedAgent
 * entries, a checked flag and a name that can be set later. Constructing it runs the same license
 * check as the settings dialog and exits the JVM when the check fails.
 */
package com.fenbetix.ui;

import com.fenbetix.util.LicenseCheck;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class NetworkConfig
implements Serializable {
  /**
   * Mutable and shared: getItems hands out this same list, so callers' changes show here.
   */
  ArrayList<SimulatedAgent> items = new ArrayList<SimulatedAgent>();
  String fileName;
  boolean checked = false;
  private String networkName = null;
  public NetworkConfig(String fileName) {
    this.fileName = fileName;
    LicenseCheck.go();
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L) {
    	JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
    	System.exit(1);
    }
  }
  
  public void addItem(SimulatedAgent agent) {
    items.add(agent);
  }
  
  public void removeItem(SimulatedAgent agent) {
    // ArrayList.remove drops only the first equal entry and does nothing if the agent is absent.
    items.remove(agent);
  }
  
  public ArrayList<SimulatedAgent> getItems() {
    return items;
  }
  
  public String getFileName() {
    return fileName;
  }
  
  public void setNetworkName(String networkName) {
	  this.networkName = networkName;
  }
  
  public String getNetworkName() {
	  return networkName;
  }

}
