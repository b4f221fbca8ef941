package com.valnedor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders PaneListItem values only; any other value type fails on the cast. One instance is reused
 * for every cell, so each call resets text, style, colours and font.
 */
class ListItemRenderer extends StyledLabel implements ListCellRenderer {

  /**
   * Constructor for the ListItemRenderer object.
   *
   * @param owner the owner
   */
  ListItemRenderer(DockingManager owner) {
    this.owner = owner;
    setStyle(computeStyle());
  }

  /**
   * Computes the label style from the style of the owner.
   *
   * @return the label style
   */
  private int computeStyle() {
    // When TexturedPanel.enableFlag is false, style 0 becomes 1 and every other style becomes 0;
    // when it is true the owner's style is used as is.
    int style = DockingManager.getStyle(owner);
    if (!TexturedPanel.enableFlag) {
      if (style == 0) {
        style = 1;
      }
      else {
        style = 0;
      }
    }
    return style;
  }

  /**
   * Gets the listCellRendererComponent attribute of the ListItemRenderer object.
   *
   * @param list         the list
   * @param value        the value
   * @param index        the index
   * @param isSelected   the is selected
   * @param cellHasFocus the cell has focus
   * @return the listCellRendererComponent value
   */
  @Override
  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

    boolean enableFlag = TexturedPanel.enableFlag;
    PaneListItem pli = (PaneListItem) value;
    set(pli.getText(), pli.getIcon());
    // The style is recomputed per cell so a change of the owner's style or of the flag shows on
    // the next repaint.
    setStyle(computeStyle());
    if (!enableFlag) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
        showSelected();
      }
      else if (!enableFlag) {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        showUnselected();
      }
    }
    else {
      showUnselected();
    }
    setEnabled(list.isEnabled());
    setFont(list.getFont());
    // Kept transparent, so the background colours set above are not painted by the label itself.
    setOpaque(false);
    return this;
  }

  final DockingManager owner;
}
