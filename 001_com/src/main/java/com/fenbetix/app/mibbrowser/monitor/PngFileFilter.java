/*
 * Limits the chart panel's file chooser to directories and to files whose names end in ".png".
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

class PngFileFilter extends FileFilter {
  final MonitorChartPanel outer;

  PngFileFilter(MonitorChartPanel resultchartpanel) {
    super();
    outer = resultchartpanel;
  }

  @Override
  public boolean accept(File file) {
    boolean accepted = false;
    try {
      // Directories pass so the user can browse into them. The suffix test is case-sensitive, so
      // "chart.PNG" is hidden.
      accepted = file.isDirectory() || file.getName().endsWith(".png");
    } catch (Exception exception) {
      // Any exception is shown in a message box and the file is rejected.
      JOptionPane.showMessageDialog(outer.getRootPane().getParent(), exception);
    }
    return accepted;
  }

  @Override
  public String getDescription() {
    return ".png";
  }
}
