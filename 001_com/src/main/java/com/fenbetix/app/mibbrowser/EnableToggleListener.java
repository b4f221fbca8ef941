/*
 * Keeps the graph pane combo box enabled only while the select-pane radio button is selected,
 * rechecking this on every action event it receives.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener
  implements ActionListener
{
  final GraphPaneChooserDialog dialog;
  
  EnableToggleListener(GraphPaneChooserDialog dialog) {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    GraphPaneChooserDialog.getGraphPaneCombo(this.dialog).setEnabled(GraphPaneChooserDialog.getSelectPaneRadio(this.dialog).isSelected());
  }
}
