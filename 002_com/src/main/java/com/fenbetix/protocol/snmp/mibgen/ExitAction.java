package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that close application from menu bar. */
class ExitAction extends AbstractAction
{
  MibGenPanel panel;
  final MibGenPanel owner;

  protected ExitAction(MibGenPanel owner, MibGenPanel panel){
    super("ExitAction");
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // stop the agent and save the configuration before exiting
    MibGenPanel.shutdown();
    System.exit(0);
  }
}
