/*
 * Supplies an Icon that reports a fixed width and height but draws nothing, so a component lays
 * out as if an icon were there; the constructor also runs the time check and, when it fails, shows
 * an error dialog and ends the JVM.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class BlankIcon implements Icon {
  int _width;
  int _height;

  public BlankIcon(int width, int height) {
    this._width = width;
    this._height = height;
    // Exits when the build's time-limited license window has passed
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog((Component)null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
      System.exit(1);
    }

  }

  public int getIconHeight() {
    return this._height;
  }

  public int getIconWidth() {
    return this._width;
  }

  /**
   * Draws nothing; only the sizes returned above affect layout.
   */
  public void paintIcon(Component component, Graphics graphics, int x, int y) {
  }
}
