/*
 * A label that keeps the preferred width from the normal label sizing but takes its preferred
 * height from the _height field of its owning titled panel.
 */
package com.grid;

import java.awt.Dimension;

import javax.swing.Icon;

class FixedHeightLabel extends VerticalLabel
{
  public FixedHeightLabel(TitledPanel panel,String text, Icon icon, int tabPosition, boolean isVertical) {
    super(text,icon,tabPosition,isVertical) ;
    titledPanel = panel ;
  }
  
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize() ;
    return new Dimension(dim.width,titledPanel._height) ;
  }
  final TitledPanel titledPanel;
}
