/*
 * Posts a new TraceRouteRunnable to the Swing event queue on each action instead of running it
 * inside the handler.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenTraceRouteListener implements ActionListener {
   @Override
   public void actionPerformed(ActionEvent event) {
      SwingUtilities.invokeLater(new TraceRouteRunnable());
   }
}
