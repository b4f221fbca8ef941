package com.fenbetix.mibgen.ui2;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Status field whose preferred width never drops below an explicitly set minimum width.
 */
class StatusTextField extends JTextField {

  public StatusTextField() {
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension prefSize = super.getPreferredSize();
    if (MibGenApp.DEV == 0) {
      // Without an explicit minimum the normal preferred size is kept unchanged.
      if (!isMinimumSizeSet()) {
        return prefSize;
      }
    }

    Dimension minSize = getMinimumSize();
    if (MibGenApp.DEV != 0) {
      return minSize;
    }

    // Never report a width below the minimum size setting
    if (minSize.width > prefSize.width) {
      prefSize.width = minSize.width;
    }

    return prefSize;
  } // End of getPreferredSize

  @Override
  public Dimension getMaximumSize() {
    // We need the height field of the preferred size
    Dimension prefMax = super.getMaximumSize();
    Dimension pref = getPreferredSize();
    prefMax.height = pref.height;
    return prefMax;
  } // End of getMaximumSize
}
