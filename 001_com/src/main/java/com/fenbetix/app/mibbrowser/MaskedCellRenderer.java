/*
 * Table cell renderer that replaces each value with asterisks of the same length, so the text is
 * hidden but its size shows. The label is coloured like a normal or a selected cell.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class MaskedCellRenderer extends JLabel implements TableCellRenderer {
  /**
   * Shows the cell value masked with asterisks.
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
    // One asterisk per character, so a 6-character value renders as ******. A null value throws
    // here.
    char[] arr = new char[value.toString().length()];
    for (int i = 0; i < value.toString().length(); i++) {
      arr[i] = '*';
      if (flag != 0) {
        setBackground(table.getBackground());
        return this;
      }
    }
    setText(new String(arr));
    // The label must be opaque, or the background colours set below would not be painted.
    setOpaque(true);
    if (flag == 0 && isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
      return this;
    } else if (flag == 0) {
      setForeground(table.getForeground());
    }
    setBackground(table.getBackground());
    return this;
  }
}
