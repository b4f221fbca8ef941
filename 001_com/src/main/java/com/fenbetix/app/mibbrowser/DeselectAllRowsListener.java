/*
 * On action, passes Boolean.FALSE to GraphPane.applyRowsVisible for the pane given at
 * construction, setting that pane's rows to not visible.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllRowsListener implements ActionListener {
  DeselectAllRowsListener(GraphPane pane) { this.pane = pane; }

  public void actionPerformed(ActionEvent e)
  {
    GraphPane.applyRowsVisible(this.pane, Boolean.FALSE);
  }

  final GraphPane pane;
}
