package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

import com.fenbetix.protocol.snmp.SnmpSession;

/**
 * Factory class for creating table view panel.
 */
public class TableViewFactory implements ConnectPanel {
  /**
   * A single session is created with the factory and shared by every table view it creates.
   */
  SnmpSession _session;
  AgentProperties _agentProp;

  /**
   * Creates the factory. An SNMP session will be created
   * with the given BrowserConfig and AgentProperties parameters.
   *
   * @param browserConfig the browser's configuration
   * @param agentProp     agent's properties
   */
  public TableViewFactory(BrowserConfig browserConfig, AgentProperties agentProp) {
    // The session is built once here from the browser configuration and the agent properties.
    _session = SnmpSessionFactory.createSnmpSession(browserConfig, agentProp);
    _agentProp = agentProp;
  }

  /**
   * Creates a Table View panel.
   *
   * @param title     the title for the panel
   * @param nodes     nodes
   * @param rootFrame a reference to the main application window
   * @return a JPanel containing a Table View.
   */
  public JPanel createTableView(String title, Vector nodes, Frame rootFrame) {
    // Each call builds a new panel that reuses the factory's session and agent properties.
    return new TableView(title, nodes, _session, rootFrame, _agentProp);
  }
}
