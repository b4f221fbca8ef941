package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener
  implements ActionListener
{
  final GraphPaneChooserDialog this$0;
  
  EnableToggleListener(GraphPaneChooserDialog paramGraphPaneChooserDialog) {
    this.this$0 = paramGraphPaneChooserDialog;
  }
  
  /**
   * The pane combo is enabled only while the select-pane radio is selected.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    GraphPaneChooserDialog.getGraphPaneCombo(this.this$0).setEnabled(GraphPaneChooserDialog.getSelectPaneRadio(this.this$0).isSelected());
  }
}
