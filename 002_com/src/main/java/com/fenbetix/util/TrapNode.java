/*
 * A MibNode that also holds a Vector of trap nodes, set only through setTrapNodes; its constructor
 * runs the same time-window check, ending the process outside it.
 */
package com.fenbetix.util;

import java.util.Vector;

import javax.swing.JOptionPane;

public class TrapNode extends MibNode
{
  Vector trapNodes;

  public TrapNode(Comparable name)
  {
    super(name);

    LicenseCheck.go();
    // usable for 120 days after the fixed start timestamp
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }
  public void setTrapNodes(Vector trapNodes) {
    this.trapNodes = trapNodes;
  }
}
