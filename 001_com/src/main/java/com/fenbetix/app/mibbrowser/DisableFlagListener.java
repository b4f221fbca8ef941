package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableFlagListener implements ActionListener {
  DisableFlagListener(GraphPane paramGraphPane) { this.pane = paramGraphPane; }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    // Passes FALSE for the pane given at construction, turning its rows' visibility off.
    GraphPane.applyRowsVisible(this.pane, Boolean.FALSE);
  }

  final GraphPane pane;
}
