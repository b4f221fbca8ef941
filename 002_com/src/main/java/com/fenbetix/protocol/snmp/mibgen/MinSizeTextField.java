package com.fenbetix.protocol.snmp.mibgen;

import java.awt.Dimension;

import javax.swing.JTextField;

// Text field whose preferred width is at least its minimum width and whose maximum height is its preferred height
class MinSizeTextField extends JTextField
{
  public MinSizeTextField()
  {
  }

  /**
   * The preferred width grows to an explicitly set minimum. For example, a preferred width of 60
   * with a minimum of 120 gives 120.
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
	if(!isMinimumSizeSet()) return d;
	Dimension minimumSize = getMinimumSize();
	if(minimumSize.width > d.width) d.width = minimumSize.width;
	return d;
  }

  @Override
  public Dimension getMaximumSize()
  {
    Dimension d = super.getMaximumSize();
	// Pinning the maximum height to the preferred height stops layouts from stretching the field
	// vertically.
	d.height = getPreferredSize().height;
	return d;
  }
} // end class MinSizeTextField
