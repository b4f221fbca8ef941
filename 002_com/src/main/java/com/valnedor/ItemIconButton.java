package com.valnedor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Icon button that holds an icon and an optional label (caption).
 */
class ItemIconButton extends BorderButton {
  /**
   * May be null, in which case font and colour calls fall through to the button itself.
   */
  JLabel label;

  final OutlookBarItem owner;

  /**
   * The label is not added to the button here; only the reference is kept to route font and colour
   * calls.
   */
  public ItemIconButton(OutlookBarItem ownerPane, Icon icon, JLabel label) {
    super(icon);
    owner = ownerPane;
    this.label = label;
  }

  /**
   * Set font on the label when there is one, else on the button
   */
  public void setFont(Font font) {
    if (label != null)
      label.setFont(font);
    else
      super.setFont(font);
  }

  /**
   * Set background on the label when there is one, else on the button
   */
  public void setBackground(Color color) {
    if (label != null)
      label.setBackground(color);
    else
      super.setBackground(color);
  }

  /**
   * Set foreground on the label when there is one, else on the button
   */
  public void setForeground(Color color) {
    if (label != null)
      label.setForeground(color);
    else
      super.setForeground(color);
  }
}
