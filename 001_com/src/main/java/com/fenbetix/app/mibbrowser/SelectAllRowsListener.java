/*
 * On any action event, calls GraphPane.applyRowsVisible on its pane with Boolean.TRUE.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllRowsListener implements ActionListener {
   final GraphPane pane;

   SelectAllRowsListener(GraphPane pane) {
      this.pane = pane;
   }

   public void actionPerformed(ActionEvent event) {
      GraphPane.applyRowsVisible(this.pane, Boolean.TRUE);
   }
}
